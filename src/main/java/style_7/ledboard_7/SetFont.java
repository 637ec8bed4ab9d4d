/*
 * Lets the user pick a text size offset from a radio group while a scrolling board preview plays.
 * onCreate loads the stored settings and checks the stored choice. Each change stops the running
 * Timer, updates the offset and starts a fresh one. On each tick, startTimer's task shifts the
 * board one step unless scrolling is smooth, then asks for a frame. OK saves the offset under
 * "font" and closes.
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

public class SetFont extends Activity {

	public GLSurfaceView surfaceView;
	public BoardRenderer renderer;
	public Timer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 

		// set the layout
		setContentView(R.layout.set_font);

		// bind gl surfaceview
		surfaceView = findViewById(R.id.gl_sv);

		renderer = new BoardRenderer();
		loadSettings();
		
		surfaceView.setRenderer(renderer);
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		RadioGroup rg = findViewById(R.id.rg);
		((RadioButton)rg.getChildAt(renderer.settings.textSizeOffset)).setChecked(true);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View radioButton = group.findViewById(checkedId);
				// Cancelling first keeps only one timer thread firing. The new timer's zero delay
				// redraws at once.
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				renderer.settings.textSizeOffset = group.indexOfChild(radioButton);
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
		// Settings are loaded once in onCreate, so an unsaved choice survives a pause.
		startTimer();
	}

	public void loadSettings() {
		renderer.settings.load(PreferenceManager.getDefaultSharedPreferences(this), this);
		renderer.settings.refresh(this);
		renderer.board.reset(renderer.settings);
	
		renderer.mesh.buildGeometry(renderer.settings);
	}

	public void startTimer() {
		// The period is read when the timer starts: 25 ms for smooth scrolling, else (3 -
		// scrollSpeed) * 100, so speed 1 gives 200 ms.
		timer = new Timer();
		timer.scheduleAtFixedRate(
			new TimerTask() {

	    		@Override
	    		public void run() {

					if (!renderer.settings.smoothScroll)
						renderer.board.shiftPixels(renderer.settings);

					// The view renders on demand, so this call from the timer thread is what
					// produces each frame.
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
				editor.putInt("font", renderer.settings.textSizeOffset);
				editor.apply();
				
				PreferenceSyncer.syncAll();
				
				finish();
				break;
				
		}
	}

}
