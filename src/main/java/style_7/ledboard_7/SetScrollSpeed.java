/*
 * Lets the user pick a scroll speed from a radio group while a board preview scrolls at that
 * speed. onCreate loads the settings and checks the stored choice. Each change cancels the Timer,
 * stores the child index as scrollSpeed and starts a new timer, because a timer's period is fixed
 * when it is scheduled. On each tick the task shifts the board unless scrolling is smooth, then
 * requests a frame. OK saves "scroll_speed" and closes.
 */
package style_7.ledboard_7;

import common.util.prefs.PreferenceSyncer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.display.BoardRenderer;

import java.util.Timer;
import java.util.TimerTask;

public class SetScrollSpeed extends Activity {

	public GLSurfaceView surfaceView;
	public BoardRenderer renderer;
	public Timer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 

		// set the layout
		setContentView(R.layout.set_scroll_speed);

		// bind gl surfaceview
		surfaceView = findViewById(R.id.gl_sv);

		renderer = new BoardRenderer();
		loadSettings();
		
		surfaceView.setRenderer(renderer);
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		RadioGroup rg = findViewById(R.id.rg);
		((RadioButton)rg.getChildAt(renderer.settings.scrollSpeed)).setChecked(true);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View radioButton = group.findViewById(checkedId);
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				// The first button gives speed 0, which is 300 ms per step, and the third gives
				// speed 2, which is 100 ms.
				renderer.settings.scrollSpeed = group.indexOfChild(radioButton);
				startTimer();
			}
		});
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
		startTimer();
	}

	public void loadSettings() {
		renderer.settings.load(PreferenceManager.getDefaultSharedPreferences(this), this);
		renderer.settings.refresh(this);
		renderer.board.reset(renderer.settings);
	
		renderer.mesh.buildGeometry(renderer.settings);
	}

	public void startTimer() {
		// The period is 25 ms if scrolling is smooth, else (3 - scrollSpeed) * 100. A speed of 3
		// or more makes it zero or negative, which Timer rejects.
		timer = new Timer();
		timer.scheduleAtFixedRate(
			new TimerTask() {

	    		@Override
	    		public void run() {

					if (!renderer.settings.smoothScroll)
						renderer.board.shiftPixels(renderer.settings);

					// In on-demand mode, this call is what draws each new frame.
					surfaceView.requestRender();
	    		}
	    		
	    	},
	    	0,
	    	renderer.settings.smoothScroll
				? 25
				: (3 - renderer.settings.scrollSpeed) * 100
		);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ok:
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("scroll_speed", renderer.settings.scrollSpeed);
				editor.apply();
				
				PreferenceSyncer.syncAll();
				
				finish();
				break;
				
		}
	}

}
