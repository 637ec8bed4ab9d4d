/*
 * Full-screen board display. It builds a BoardRenderer from saved preferences and renders only on
 * request. While the activity is resumed, a Timer drives the redraws: each tick shifts the board
 * in step mode and requests a frame, and in smooth mode ticks come every 25 ms and BoardRenderer
 * does the shifting. A tap opens PreferenceActivityMy, and onResume reloads settings so any
 * changes show on return.
 */
package style_7.ledboard_7;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.display.BoardRenderer;
import app.display.RenderParams;

import java.util.Timer;
import java.util.TimerTask;

public class Main extends Activity {

    public GLSurfaceView glView;   // Use GLSurfaceView

    public BoardRenderer renderer;

    public Timer refreshTimer;

    /**
     * Settings must load first, because the board and the mesh are rebuilt from them.
     */
    public void loadSettings() {
        renderer.settings.load(PreferenceManager.getDefaultSharedPreferences(this), this);
        renderer.board.reset(renderer.settings);
        renderer.mesh.buildGeometry(renderer.settings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        glView = new GLSurfaceView(this);   // Allocate a GLSurfaceView

        renderer = new BoardRenderer();

        loadSettings();

        glView.setRenderer(renderer);
        // Frames are drawn only when requestRender is called, so the timer sets the frame rate.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        glView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main.this, PreferenceActivityMy.class));
            }
        });

        setContentView(glView);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer is dropped so that onResume starts a new one with the period for the current
        // settings.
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

        loadSettings();

        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // Period is 25 ms in smooth mode, otherwise (3 - scrollSpeed) * 100 ms, so scrollSpeed
            // 1 gives one shift every 200 ms. It stays fixed for the life of this timer.
            refreshTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    BoardRenderer renderer = Main.this.renderer;
                    RenderParams settings = renderer.settings;
                    if (!settings.smoothScroll)
                        renderer.board.shiftPixels(settings);
                    Main.this.glView.requestRender();
                }
            }, 0, renderer.settings.smoothScroll ? 25 : (3 - renderer.settings.scrollSpeed) * 100);
        }

        glView.requestRender();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sticky immersive mode needs KitKat or later and is reapplied each time the window gains
        // focus. Older versions keep only the fullscreen flag set in onCreate.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
    }
}
