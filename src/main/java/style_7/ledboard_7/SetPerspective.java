/*
 * Lets the user switch perspective rendering on or off with a live preview. One RenderParams
 * object, loaded in onCreate, is shared with every renderer. setupView builds a fresh
 * GLSurfaceView and BoardRenderer from it and places that view in the container, and the checkbox
 * calls setupView again after each change. No timer runs, so frames come only from surface
 * creation and requestRender. OK saves only the perspective flag.
 */
package style_7.ledboard_7;

import common.util.prefs.PreferenceSyncer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.display.BoardRenderer;
import app.display.RenderParams;

public class SetPerspective extends Activity {

	public RenderParams settings = new RenderParams();
	public BoardRenderer renderer;
	public GLSurfaceView surfaceView;
	
	public void setupView() {
		// A new view replaces the old one on each call, so onPause and onResume act on whichever
		// view was built last.
		surfaceView = new GLSurfaceView(this);
		renderer = new BoardRenderer();
		renderer.settings = settings;
		// Smooth scrolling is forced off in memory only; OK never writes it back.
		settings.smoothScroll = false;
		settings.refresh(this);
		renderer.board.reset(renderer.settings);
		renderer.board.renderAllChars(renderer.settings);
		renderer.mesh.buildGeometry(renderer.settings);

		surfaceView.setRenderer(renderer);
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	
		LinearLayout container = findViewById(R.id.ll_container);
		// Clearing the container first leaves exactly one preview view in it.
		container.removeAllViews();
		container.addView(surfaceView);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 

		// set the layout
		setContentView(R.layout.set_perspective);
	
		settings.load(PreferenceManager.getDefaultSharedPreferences(this), this);
		setupView();
	
		CheckBox perspective = findViewById(R.id.perspective);
		// The checkbox is set before the listener is attached, so the initial state does not
		// trigger a rebuild.
		perspective.setChecked(settings.perspective);
		perspective.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is set before setupView so that the new renderer is built with it.
				settings.perspective = isChecked;
				setupView();
				surfaceView.requestRender();
			}
		});
	}

	@Override
	public void onPause() { 
		super.onPause();
		surfaceView.onPause();
	}
	
	@Override
	public void onResume() { 
		super.onResume(); 
		surfaceView.onResume();
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ok:
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("perspective", settings.perspective);
				editor.apply();
				
				PreferenceSyncer.syncAll();
				
				finish();
				break;
				
		}
	}

}
