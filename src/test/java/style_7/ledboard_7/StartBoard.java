package style_7.ledboard_7;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches Main as Android does, then plays the GPU's part for its renderer and prints
 * the board once the saved text has scrolled into view. Run only by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartBoard {

    @Test
    public void start() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        RecordingGl gpu = new RecordingGl();
        main.renderer.onSurfaceCreated(gpu.gl, null);
        main.renderer.onSurfaceChanged(gpu.gl, 1920, 1080);
        // At the default speed a column takes 6 frames: 360 bring the text 60 columns in.
        for (int i = 0; i < 360; i++) {
            gpu.draws.clear();
            main.renderer.onDrawFrame(gpu.gl);
        }
        float cell = main.renderer.mesh.cellSize;
        System.out.print(RecordingGl.picture(gpu.draws, cell, Math.round(6f / cell)));
    }
}
