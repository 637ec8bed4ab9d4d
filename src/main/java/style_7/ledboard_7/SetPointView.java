/*
 * Lets the user set a viewpoint by touching the preview board. onCreate loads the settings,
 * attaches the renderer to an on-demand GL view and maps each touch to pointViewX and pointViewY.
 * onResume starts a Timer running a PointViewRefreshTask, and onPause cancels it. Each reset
 * button zeroes one axis, and OK saves both values and closes.
 */
package style_7.ledboard_7;

import common.util.prefs.PreferenceSyncer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import app.display.BoardRenderer;
import app.display.PointViewRefreshTask;

import java.util.Timer;

public class SetPointView extends Activity {

	public GLSurfaceView surfaceView;
	public BoardRenderer renderer;
	public Timer timer;
	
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
		timer = new Timer();
		// The period is 25 ms when scrolling is smooth, else (3 - scrollSpeed) * 100 ms. A
		// cancelled Timer cannot be reused, so each resume creates a new one.
		timer.scheduleAtFixedRate(
			new PointViewRefreshTask(this),
			0,
			renderer.settings.smoothScroll
				? 25
				: (3 - renderer.settings.scrollSpeed) * 100
		);
	}

	public void loadSettings() {
		renderer.settings.load(PreferenceManager.getDefaultSharedPreferences(this), this);
		renderer.settings.refresh(this);
		renderer.board.reset(renderer.settings);
	
		renderer.mesh.buildGeometry(renderer.settings);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.reset_hor:
				// Zero matches a touch at the view's centre. The change stays in memory until OK.
				renderer.settings.pointViewX = 0;
				break;

			case R.id.reset_ver:
				renderer.settings.pointViewY = 0;
				break;

			case R.id.ok:
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				final SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("point_view_x", renderer.settings.pointViewX);
				editor.putInt("point_view_y", renderer.settings.pointViewY);
				editor.apply();
				
				PreferenceSyncer.syncAll();
				
				finish();
				break;
				
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_point_view);

		// bind gl surfaceview
		surfaceView = findViewById(R.id.gl_sv);

		// setup board renderer
		renderer = new BoardRenderer();
		loadSettings();

		surfaceView.setRenderer(renderer);
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	
		// setup touch surface
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int eventX = (int)event.getX(), eventY = (int)event.getY();
				// Only down and move events update the point, so lifting the finger keeps the last
				// value.
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					int cx, cy;

					cx = v.getWidth() / 2;
					// Maps the offset from centre to roughly -200..200 with integer division. For
					// a width of 1000, cx is 500, so x 750 gives 250 * 200 / 500 = 100 and x 0
					// gives -200. A view under 2 px wide makes cx zero, and the division then
					// fails.
					renderer.settings.pointViewX = (eventX - cx) * 200 / cx;
	
					cy = v.getHeight() / 2;
					renderer.settings.pointViewY = (eventY - cy) * 200 / cy;
				}

				// Returning true consumes the down event, so the move events that follow are
				// delivered here.
				return true;
			}
		});
	}

}
