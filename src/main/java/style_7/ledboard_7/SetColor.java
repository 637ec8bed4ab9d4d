/*
 * Lets the user pick the board's text color while a live board preview runs behind the controls.
 * onCreate loads the saved preferences into a BoardRenderer and attaches it to an on-demand GL
 * view. onResume starts a Timer that drives a ColorRefreshTask, and onPause cancels it. The color
 * dialog changes only the in-memory setting, then tints the button and asks for a redraw. Only the
 * OK button writes the color to preferences and closes.
 */
package style_7.ledboard_7;

import common.util.prefs.PreferenceSyncer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.display.BoardRenderer;
import app.display.ColorDialog;
import app.display.ColorRefreshTask;

import java.util.Timer;

public class SetColor extends Activity {

	public GLSurfaceView surfaceView;
	public BoardRenderer renderer;
	public Timer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		// remove titlebar and make full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
	
		// set the layout
		setContentView(R.layout.set_color);
		
		// bind gl surfaceview
		surfaceView = findViewById(R.id.gl_sv);

		// setup board renderer
		renderer = new BoardRenderer();
		renderer.settings.load(PreferenceManager.getDefaultSharedPreferences(this), this);
		renderer.settings.refresh(this);
		renderer.board.reset(renderer.settings);
		renderer.mesh.buildGeometry(renderer.settings);

		surfaceView.setRenderer(renderer);
		// In this mode only requestRender calls produce new frames. setRenderMode has to follow
		// setRenderer, which creates the GL thread.
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		updateColorButton();
	}

	@Override
	public void onPause() { 
		super.onPause();
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		surfaceView.onPause();
	}
	
	@Override
	public void onResume() { 
		super.onResume(); 
		surfaceView.onResume();
		// A cancelled Timer cannot be rescheduled, so each resume builds a new one. The period is
		// 25 ms when scrolling is smooth, else (3 - scrollSpeed) * 100 ms: speed 0 gives 300 ms
		// and speed 2 gives 100 ms.
		timer = new Timer();
		timer.scheduleAtFixedRate(
			new ColorRefreshTask(this),
			0,
			renderer.settings.smoothScroll
				? 25
				: (3 - renderer.settings.scrollSpeed) * 100
		);
	}

	public void updateColorButton() {
		Drawable[] drawables = ((Button)findViewById(R.id.color)).getCompoundDrawables();
		for (Drawable d : drawables)
			if (d != null)
				d.setColorFilter(new PorterDuffColorFilter(
					0xff000000 | renderer.settings.color,
					PorterDuff.Mode.SRC_IN
				));
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.color:
				final ColorDialog colorDialog = new ColorDialog(this, renderer.settings.color, getString(R.string.font));
				colorDialog.dialog.setPositiveButton(
					android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Only the live setting changes here; nothing is saved until OK.
							renderer.settings.color = colorDialog.getColor();
							updateColorButton();
							surfaceView.requestRender();
						}
					}
				);
				
				colorDialog.dialog.show();
				break;
				
			case R.id.ok:
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("color_font", renderer.settings.color);
				editor.apply();
				
				PreferenceSyncer.syncAll();
				
				finish();
				break;
				
		}
	}

}
