/*
 * Drives Main and BoardRenderer under Robolectric, with RecordingGl in place of the GPU, to check
 * scrolling speed, timer stepping, drawing and the reload of settings. The board's pixels are read
 * as rows of 230 columns. Each test writes the default shared preferences before building the
 * activity or renderer, so the values are in place when they are loaded. A glyph is checked by
 * drawing the character alone with the board's own paint.
 */
package style_7.ledboard_7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.Matrix;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.display.BoardRenderer;
import app.display.PixelTextRenderer;
import app.display.RenderParams;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /**
     * The tests of preferences and preview screens read this same store, so the values written
     * here are the ones the app loads.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call is one frame; smooth scrolling advances by frames, so the tests count them.
     */
    static void frames(BoardRenderer renderer, RecordingGl gpu, int count) {
        for (int i = 0; i < count; i++)
            renderer.onDrawFrame(gpu.gl);
    }

    /** The character drawn on its own with the board's paint must stand in the board at column. */
    static void assertGlyphAt(PixelTextRenderer board, char c, int column) {
        // A 6 by 12 bitmap is one glyph cell; with the baseline at 9, three rows remain below it.
        Bitmap glyph = Bitmap.createBitmap(6, 12, Bitmap.Config.ARGB_8888);
        new Canvas(glyph).drawText(String.valueOf(c), 0, 9, PixelTextRenderer.paint);
        int lit = 0;
        for (int y = 0; y < 12; y++)
            for (int x = 0; x < 6; x++) {
                // Alpha above 128 counts as lit. Every one of the 72 pixels, lit or dark, must
                // match the board cell at row y, column column + x.
                boolean on = Color.alpha(glyph.getPixel(x, y)) > 128;
                lit += on ? 1 : 0;
                assertEquals(c + " at " + x + "," + y, on, board.pixels[y * 230 + column + x]);
            }
        // Rules out a blank glyph, which would match an empty area of the board.
        assertTrue(lit > 0);
    }

    @Test
    public void mainScrollsTheSavedTextAndATapOpensThePreferences() {
        prefs().edit().putString("text", "HI").putInt("scroll_speed", 2).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        PixelTextRenderer board = main.renderer.board;
        // Right after setup the first character already stands at xOffset, the column where new
        // characters enter.
        assertGlyphAt(board, 'H', board.xOffset);

        // Speed 2 moves one column every 3 frames: a character's 6 columns take 18.
        frames(main.renderer, new RecordingGl(), 18);
        assertGlyphAt(board, 'H', board.xOffset - 6);
        assertGlyphAt(board, 'I', board.xOffset);

        main.glView.performClick();
        assertEquals(PreferenceActivityMy.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void steppedTextMovesOnTheTimerNotOnFrames() throws InterruptedException {
        prefs().edit().putBoolean("move_smooth", false).putInt("scroll_speed", 2).commit();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        PixelTextRenderer board = controller.get().renderer.board;
        // Polls for up to 5 seconds for the timer to move the text. charIndex starts at 1, so
        // either a shift or a new character shows movement.
        long end = System.currentTimeMillis() + 5000;
        while (board.shiftCount == 0 && board.charIndex == 1 && System.currentTimeMillis() < end)
            Thread.sleep(10);
        controller.pause();
        Thread.sleep(50); // a tick already under way when the timer was cancelled ends
        // One character counts as 6 shifts, so the sum is the number of columns moved. Since the
        // start counts as 6, more than 6 means at least one shift.
        int shifts = board.charIndex * 6 + board.shiftCount;
        assertTrue(shifts > 6);

        frames(controller.get().renderer, new RecordingGl(), 30);
        // In stepped mode frames must not move the text, so 30 frames leave the count unchanged.
        assertEquals(shifts, board.charIndex * 6 + board.shiftCount);
    }

    @Test
    public void eachLitCellIsDrawnOnceInTheSavedColourViewpointAndProjection() {
        prefs().edit().putInt("scroll_speed", 2).putInt("color_font", 0xff00ff00)
                .putInt("point_view_x", 50).putInt("point_view_y", -100)
                .putBoolean("perspective", false).commit();
        BoardRenderer renderer = Robolectric.buildActivity(Main.class).setup().get().renderer;
        RecordingGl gpu = new RecordingGl();
        renderer.onSurfaceCreated(gpu.gl, null);
        renderer.onSurfaceChanged(gpu.gl, 800, 480);
        // 30 frames move 10 columns, and the next frame is drawn on a whole column.
        frames(renderer, gpu, 30);
        // Clearing the record keeps only the draws of the single next frame.
        gpu.draws.clear();
        frames(renderer, gpu, 1);

        PixelTextRenderer board = renderer.board;
        float cell = renderer.mesh.cellSize;
        int lit = 0;
        // Cells at or right of xOffset are not drawn, so only those left of it are counted.
        for (int i = 0; i < board.pixels.length; i++)
            if (board.pixels[i] && i % 230 < board.xOffset)
                lit++;
        assertTrue(lit > 0);
        assertEquals(lit, gpu.draws.size());
        for (float[] t : gpu.draws)
            assertTrue(board.pixels[Math.round(t[1] / cell + 5.5f) * 230 + Math.round((t[0] + 3) / cell) + 30]);
        // Each draw uses the whole mesh: vertexList.size()/3 vertices.
        assertEquals(renderer.mesh.vertexList.size() / 3, gpu.vertexCount);
        // The saved colour 0xff00ff00 arrives as the diffuse material {0, 1, 0, 0}.
        assertArrayEquals(new float[]{0, 1, 0, 0}, gpu.diffuse, 0);

        assertTrue(gpu.calls.contains("glOrthof"));
        assertTrue(!gpu.calls.contains("glFrustumf"));
        // The camera stands at the saved viewpoint: the look-at matrix takes it to the origin.
        float[] eye = new float[4];
        // Saved viewpoint values of 50 and -100 put the eye at (0.5, -1, 4): one hundredth of
        // each, at a depth of 4.
        Matrix.multiplyMV(eye, 0, gpu.lookAt, 0, new float[]{0.5f, -1f, 4f, 1f}, 0);
        assertArrayEquals(new float[]{0, 0, 0, 1}, eye, 1e-5f);
    }

    @Test
    public void aSettingSavedWhileAwayReachesTheBoardOnResume() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        controller.pause();
        // The values are written while the activity is paused, so only resume can bring them to
        // the board.
        prefs().edit().putString("text", "NEW").putFloat("cell_size", 0.05f).commit();
        controller.resume();
        BoardRenderer renderer = controller.get().renderer;
        // The text comes back padded with 7 spaces.
        assertEquals("NEW       ", renderer.board.text);
        // 150 fits 6/0.05 + 30; the same sum gives 90 for size 0.1 and 60 for size 0.2.
        assertEquals(150, renderer.board.xOffset);
        assertEquals(0.05f, renderer.mesh.cellSize, 0f);
    }

    static RenderParams params(String text) {
        RenderParams params = new RenderParams();
        params.load(prefs(), RuntimeEnvironment.getApplication());
        params.text = text;
        return params;
    }

    @Test
    public void aNewCharacterEverySixShiftsAndTheTextLoops() {
        // "AB" plus 7 spaces of padding makes 9 characters, and reset leaves charIndex at 1.
        RenderParams params = params("AB");
        PixelTextRenderer board = new PixelTextRenderer();
        board.reset(params);
        assertEquals(1, board.charIndex);
        for (int i = 0; i < 5; i++)
            board.shiftPixels(params);
        assertEquals(1, board.charIndex);
        // The sixth shift completes a glyph and moves on to the next character.
        board.shiftPixels(params);
        assertEquals(2, board.charIndex);
        // "AB" and 7 spaces of padding: after the ninth character the text starts again.
        for (int i = 0; i < 6 * 7; i++)
            board.shiftPixels(params);
        // 42 shifts are 7 characters, taking the index from 2 to 9, which wraps to 0.
        assertEquals(0, board.charIndex);
        for (int i = 0; i < 6; i++)
            board.shiftPixels(params);
        // Six more shifts bring the first character back to the entry column.
        assertGlyphAt(board, 'A', board.xOffset);
    }

    @Test
    public void theDrawnWidthIsCappedInsideTheRow() {
        RenderParams params = params("");
        PixelTextRenderer board = new PixelTextRenderer();
        params.size = 0.1f;
        board.computeOffset(params);
        // 6/0.1 + 30 = 90. For size 0.02 the same sum would be 330, so it is capped at 224,
        // leaving room for one 6-column glyph in the 230-column row.
        assertEquals(90, board.xOffset);
        params.size = 0.02f;
        board.computeOffset(params);
        assertEquals(224, board.xOffset);
    }

    @Test
    public void smoothScrollingMovesOneColumnEveryThreeTimesThreeMinusSpeedFrames() {
        BoardRenderer renderer = new BoardRenderer();
        renderer.settings = params("A");
        // Speed 0 moves one column every 3 × (3 − 0) = 9 frames, so 8 frames leave shiftCount at 0
        // and the ninth makes it 1.
        renderer.settings.scrollSpeed = 0;
        renderer.board.reset(renderer.settings);
        renderer.mesh.buildGeometry(renderer.settings);
        RecordingGl gpu = new RecordingGl();
        frames(renderer, gpu, 8);
        assertEquals(0, renderer.board.shiftCount);
        frames(renderer, gpu, 1);
        assertEquals(1, renderer.board.shiftCount);
        // scroll_step counts frames toward the next shift and restarts at 0 after it.
        assertEquals(0, renderer.scroll_step);
    }
}
