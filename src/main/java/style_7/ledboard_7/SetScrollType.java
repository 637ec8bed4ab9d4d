/*
 * Lets the user choose between stepwise and smooth scrolling with a live preview. onCreate loads
 * the settings and checks the button for the stored type. Each change cancels the Timer, sets
 * smoothScroll and starts a new timer, whose period and per-tick shifting both depend on that
 * flag. OK saves "move_smooth" and closes.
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

public class SetScrollType extends Activity {

	public GLSurfaceView surfaceView;
	public BoardRenderer renderer;
	public Timer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 

		// set the layout
		setContentView(R.layout.set_scroll_type);

		// bind gl surfaceview
		surfaceView = findViewById(R.id.gl_sv);

		renderer = new BoardRenderer();
		loadSettings();
		
		surfaceView.setRenderer(renderer);
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		RadioGroup rg = findViewById(R.id.rg);
		((RadioButton)rg.getChildAt(renderer.settings.smoothScroll ? 1 : 0)).setChecked(true);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View radioButton = group.findViewById(checkedId);
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				// Any index other than 1 maps to stepwise.
				renderer.settings.smoothScroll = group.indexOfChild(radioButton) == 1;
				// The restart changes the pace. Picking smooth switches from (3 - scrollSpeed) *
				// 100 ms, which is 200 ms at speed 1, to 25 ms.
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
		timer = new Timer();
		timer.scheduleAtFixedRate(
			new TimerTask() {

	    		@Override
	    		public void run() {

					// In smooth mode the board is not shifted here; the task only asks for a
					// frame.
					if (!renderer.settings.smoothScroll)
						renderer.board.shiftPixels(renderer.settings);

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
				editor.putBoolean("move_smooth", renderer.settings.smoothScroll);
				editor.apply();
				
				PreferenceSyncer.syncAll();
				
				finish();
				break;
				
		}
	}

}
