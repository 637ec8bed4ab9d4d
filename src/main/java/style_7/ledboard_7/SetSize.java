/*
 * Lets the user set the cell size with a seek bar over a static board preview. loadSettings turns
 * off smooth scrolling in memory and renders all characters. Each bar move updates size,
 * recomputes the board offset and geometry, and asks for one frame. No timer runs. OK saves only
 * "cell_size" and closes.
 */
package style_7.ledboard_7;

import common.util.prefs.PreferenceSyncer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import app.display.BoardRenderer;

public class SetSize extends Activity {

	public GLSurfaceView surfaceView;
	public BoardRenderer renderer;
	
	public void loadSettings() {
		renderer.settings.load(PreferenceManager.getDefaultSharedPreferences(this), this);
		// Smooth scrolling is turned off for the preview only and is never written back.
		renderer.settings.smoothScroll = false;
		renderer.settings.refresh(this);
		renderer.board.reset(renderer.settings);
		renderer.board.renderAllChars(renderer.settings);
		renderer.mesh.buildGeometry(renderer.settings);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ok:
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				editor.putFloat("cell_size", renderer.settings.size);
				editor.apply();
				
				PreferenceSyncer.syncAll();
				
				finish();
				break;
				
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_cell_bevel);

		// bind gl surfaceview
		surfaceView = findViewById(R.id.gl_sv);

		// setup board renderer
		renderer = new BoardRenderer();
		loadSettings();
		surfaceView.setRenderer(renderer);
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	
		SeekBar bar = findViewById(R.id.bevel);
		// With a maximum of 20, the bar covers sizes 0.05 to 0.25 in steps of 0.01.
		bar.setMax(20);
		// This is the inverse of the listener's formula, truncated to an int, so size 0.15 gives
		// progress 10.
		bar.setProgress((int)((renderer.settings.size - 0.05f) * 100));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				renderer.settings.size = 0.05f + ((float)progress) / 100;
				// The offset is recomputed before the geometry is rebuilt, and both happen before
				// the redraw request.
				renderer.board.computeOffset(renderer.settings);
				renderer.mesh.buildGeometry(renderer.settings);
				
				surfaceView.requestRender();
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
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

}
