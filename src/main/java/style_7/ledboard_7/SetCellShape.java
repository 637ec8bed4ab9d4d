/*
 * Chooses the cell shape with a live preview. The saved shape index checks the matching radio
 * button, and each new choice updates settings.cellShape and rebuilds the mesh of this activity's
 * own BoardRenderer. A timer redraws the GLSurfaceView while resumed. The ok button saves the
 * index under cell_shape, calls PreferenceSyncer.syncAll and closes.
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
import app.display.RenderParams;

import java.util.Timer;
import java.util.TimerTask;

public class SetCellShape extends Activity {

    public GLSurfaceView glView;   // Use GLSurfaceView

    public BoardRenderer renderer;

    public Timer refreshTimer;

    public void loadSettings() {
        renderer.settings.load(PreferenceManager.getDefaultSharedPreferences(this), this);
        // Settings are loaded and refreshed before the board and the mesh, which are built from
        // them.
        renderer.settings.refresh(this);
        renderer.board.reset(renderer.settings);
        renderer.mesh.buildGeometry(renderer.settings);
    }

    /**
     * Uses the same tick and period as the other editors: 25 ms when smooth, otherwise (3 -
     * scrollSpeed) * 100 ms.
     */
    public void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                BoardRenderer renderer = SetCellShape.this.renderer;
                RenderParams settings = renderer.settings;
                if (!settings.smoothScroll)
                    renderer.board.shiftPixels(settings);
                SetCellShape.this.glView.requestRender();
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
     * Only ok saves. Leaving any other way keeps the chosen shape only in this renderer.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("cell_shape", renderer.settings.cellShape);
            editor.apply();
            PreferenceSyncer.syncAll();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_cell_shape);

        glView = findViewById(R.id.gl_sv);

        renderer = new BoardRenderer();

        loadSettings();

        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // cellShape is used as the child index in the group, so shape 2 checks the third button.
        // The button is checked before the listener is attached, so startup causes no rebuild.
        RadioGroup rg = findViewById(R.id.rg);
        ((RadioButton)rg.getChildAt(renderer.settings.cellShape)).setChecked(true);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);

                // The old timer is cancelled first, because startRefreshTimer overwrites the field
                // with a new one.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer.purge();
                    refreshTimer = null;
                }

                // The shape is stored as the button's position in the group rather than its view
                // id, matching the index used in onCreate.
                renderer.settings.cellShape = group.indexOfChild(radioButton);
                renderer.mesh.buildGeometry(renderer.settings);

                startRefreshTimer();
            }
        });
    }
}
