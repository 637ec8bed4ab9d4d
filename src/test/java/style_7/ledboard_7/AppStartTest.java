/*
 * Starts the application under Robolectric and checks two things: start-up logged exactly one
 * ads-initialised line naming the package, and the board's paint is monospaced.
 */
package style_7.ledboard_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.display.AdInitListener;
import app.display.PixelTextRenderer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theAppStartsTheAdsSdkAndLoadsTheMonospacedBoardFont() {
        // ApplicationMy is created from the manifest before the test runs.
        assertEquals(1, ShadowLog.getLogsForTag(AdInitListener.TAG).size());
        assertTrue(ShadowLog.getLogsForTag(AdInitListener.TAG).get(0).msg.contains("style_7.ledboard_7"));

        android.graphics.Paint paint = PixelTextRenderer.paint;
        // Equal widths for a narrow and a wide letter show a monospaced font. The second assertion
        // shows that a default paint would not pass by chance.
        assertEquals(paint.measureText("i"), paint.measureText("W"), 0f);
        assertNotEquals(new android.graphics.Paint().measureText("i"), new android.graphics.Paint().measureText("W"), 0f);
    }
}
