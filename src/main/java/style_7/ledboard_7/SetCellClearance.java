/*
 * Edits whether cells have clearance, with a live preview. It loads saved settings into its own
 * BoardRenderer and redraws a GLSurfaceView from a timer while resumed. A CheckBox toggles
 * settings.clearance and rebuilds the mesh. The ok button stores the boolean under the clearance
 * key, calls PreferenceSyncer.syncAll and finishes, and any other exit leaves the saved value
 * unchanged.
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

import app.display.BoardRenderer;
import app.display.RenderParams;

import java.util.Timer;
import java.util.TimerTask;

public class SetCellClearance extends Activity {

    public GLSurfaceView glView;   // Use GLSurfaceView

    public BoardRenderer renderer;

    public Timer refreshTimer;

    public void loadSettings() {
        renderer.settings.load(PreferenceManager.getDefaultSharedPreferences(this), this);
        // refresh runs after load and before the board and the mesh are rebuilt from the settings.
        renderer.settings.refresh(this);
        renderer.board.reset(renderer.settings);
        renderer.mesh.buildGeometry(renderer.settings);
    }

    public void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                BoardRenderer renderer = SetCellClearance.this.renderer;
                RenderParams settings = renderer.settings;
                if (!settings.smoothScroll)
                    renderer.board.shiftPixels(settings);
                SetCellClearance.this.glView.requestRender();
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
     * Only the ok button saves; apply writes asynchronously, then syncAll runs before finish.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("clearance", renderer.settings.clearance);
            editor.apply();
            PreferenceSyncer.syncAll();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_cell_clearance);

        glView = findViewById(R.id.gl_sv);

        renderer = new BoardRenderer();

        loadSettings();

        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        CheckBox clearance = findViewById(R.id.clearance);
        // Checked before the listener is attached, so restoring the saved value does not rebuild
        // the mesh a second time.
        clearance.setChecked(renderer.settings.clearance);
        clearance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stops the current timer before startRefreshTimer replaces the field. Otherwise
                // each toggle would leave an older timer still requesting frames.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer.purge();
                    refreshTimer = null;
                }

                renderer.settings.clearance = isChecked;
                renderer.mesh.buildGeometry(renderer.settings);

                startRefreshTimer();
            }
        });
    }
}
