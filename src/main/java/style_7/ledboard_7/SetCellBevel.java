/*
 * Edits the cell bevel with a live preview. It loads saved settings into its own BoardRenderer and
 * redraws a GLSurfaceView from a timer while resumed. A SeekBar sets settings.bevel, and each move
 * rebuilds the cell mesh. The ok button writes the value under the bevel key, calls
 * PreferenceSyncer.syncAll and closes. Leaving any other way keeps the change only in memory.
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
import app.display.RenderParams;

import java.util.Timer;
import java.util.TimerTask;

public class SetCellBevel extends Activity {

    public GLSurfaceView glView;   // Use GLSurfaceView

    public BoardRenderer renderer;

    public Timer refreshTimer;

    /**
     * Unlike Main, this calls settings.refresh after loading; the board and the mesh are then
     * rebuilt from the result.
     */
    public void loadSettings() {
        renderer.settings.load(PreferenceManager.getDefaultSharedPreferences(this), this);
        renderer.settings.refresh(this);
        renderer.board.reset(renderer.settings);
        renderer.mesh.buildGeometry(renderer.settings);
    }

    /**
     * Period matches Main: 25 ms when smooth, else (3 - scrollSpeed) * 100 ms, for example 300 ms
     * at scrollSpeed 0.
     */
    public void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                BoardRenderer renderer = SetCellBevel.this.renderer;
                RenderParams settings = renderer.settings;
                if (!settings.smoothScroll)
                    renderer.board.shiftPixels(settings);
                SetCellBevel.this.glView.requestRender();
            }
        }, 0, renderer.settings.smoothScroll ? 25 : (3 - renderer.settings.scrollSpeed) * 100);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }

        glView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        glView.onResume();

        startRefreshTimer();
    }

    /**
     * Only the ok view saves. apply writes in the background, and syncAll runs before the activity
     * finishes.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("bevel", renderer.settings.bevel);
            editor.apply();
            PreferenceSyncer.syncAll();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_cell_bevel);

        glView = findViewById(R.id.gl_sv);

        renderer = new BoardRenderer();

        loadSettings();

        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        SeekBar sb = findViewById(R.id.bevel);
        // The bar is reversed with an offset of 2: with max 10, bevel 5 shows as progress 7, and
        // the ends give bevel 12 and 2. The progress is set before the listener is attached, so
        // startup does not trigger a rebuild.
        sb.setProgress(sb.getMax() - renderer.settings.bevel + 2);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // startRefreshTimer overwrites refreshTimer. Cancelling first keeps only one timer
                // running across the rebuild.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer.purge();
                    refreshTimer = null;
                }

                renderer.settings.bevel = seekBar.getMax() - progress + 2;
                renderer.mesh.buildGeometry(renderer.settings);

                startRefreshTimer();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
