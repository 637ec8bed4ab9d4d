/*
 * Opens each preview screen under Robolectric, changes its control, and checks both the live
 * renderer settings and the value written on OK. open keeps the screen's controller in a static
 * field, and leaveAndReturn drives that same controller through a full cycle from pause back to
 * resume. A test must therefore call open before leaveAndReturn. pressOk clicks OK, expects the
 * screen to finish, and returns the default shared preferences so the stored value can be read.
 * Leaving without OK must store nothing.
 */
package style_7.ledboard_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Each preview screen: change its control, leave and return, press OK: the stored value is the one
 * chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewScreensTest {

    /**
     * Shared between open and leaveAndReturn; each open overwrites it, so a test works only on the
     * screen it opened last.
     */
    static ActivityController<? extends Activity> controller;

    static <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> opened = Robolectric.buildActivity(screen).setup();
        controller = opened;
        return opened.get();
    }

    /** The user switches to another app and comes back before pressing OK. */
    static void leaveAndReturn() {
        // Runs the lifecycle a screen goes through when the user switches away and back. The
        // choice held in memory must survive it and still be the value written on OK.
        controller.pause().stop().restart().start().resume();
    }

    static SharedPreferences pressOk(Activity activity) {
        activity.findViewById(R.id.ok).performClick();
        // OK must close the screen; a screen still open after OK fails here.
        assertTrue(activity.isFinishing());
        return BoardTest.prefs();
    }

    /**
     * Buttons of the radio group rg are picked by position, so the index follows the layout's
     * order.
     */
    static void check(Activity activity, int child) {
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.rg)).getChildAt(child)).setChecked(true);
    }

    @Test
    public void scrollSpeed() {
        SetScrollSpeed screen = open(SetScrollSpeed.class);
        check(screen, 2);
        // Checking a button updates the renderer's settings at once, before OK.
        assertEquals(2, screen.renderer.settings.scrollSpeed);
        leaveAndReturn();
        assertEquals(2, pressOk(screen).getInt("scroll_speed", -1));
    }

    @Test
    public void scrollType() {
        SetScrollType screen = open(SetScrollType.class);
        check(screen, 0);
        leaveAndReturn();
        // Child 0 is stepped scrolling, stored as move_smooth false.
        assertFalse(pressOk(screen).getBoolean("move_smooth", true));
    }

    @Test
    public void cellShape() {
        SetCellShape screen = open(SetCellShape.class);
        assertEquals(screen.getString(R.string.square),
                ((RadioButton) ((RadioGroup) screen.findViewById(R.id.rg)).getChildAt(0)).getText());
        check(screen, 0);
        // 180 floats is the square mesh, the same count GeometryBuilderTest expects for shape 0.
        assertEquals(180, screen.renderer.mesh.vertexList.size());
        leaveAndReturn();
        assertEquals(0, pressOk(screen).getInt("cell_shape", -1));
    }

    @Test
    public void font() {
        SetFont screen = open(SetFont.class);
        assertEquals(3, ((RadioGroup) screen.findViewById(R.id.rg)).getChildCount());
        check(screen, 2);
        leaveAndReturn();
        assertEquals(2, pressOk(screen).getInt("font", -1));
    }

    @Test
    public void cellBevel() {
        SetCellBevel screen = open(SetCellBevel.class);
        SeekBar bar = screen.findViewById(R.id.bevel);
        // The bar runs inverted: bevel = max − progress + 2, so a progress of max − 4 gives a
        // bevel of 6.
        bar.setProgress(bar.getMax() - 6 + 2);
        assertEquals(6, screen.renderer.settings.bevel);
        leaveAndReturn();
        assertEquals(6, pressOk(screen).getInt("bevel", -1));
    }

    @Test
    public void cellClearance() {
        SetCellClearance screen = open(SetCellClearance.class);
        ((CheckBox) screen.findViewById(R.id.clearance)).setChecked(false);
        leaveAndReturn();
        assertFalse(pressOk(screen).getBoolean("clearance", true));
    }

    @Test
    public void cellSize() {
        SetSize screen = open(SetSize.class);
        ((SeekBar) screen.findViewById(R.id.bevel)).setProgress(15);
        // Size 0.2 gives an xOffset of 6/0.2 + 30 = 60, the same fit the board tests use.
        assertEquals(60, screen.renderer.board.xOffset);
        assertEquals(0.2f, screen.renderer.mesh.cellSize, 1e-6f);
        leaveAndReturn();
        assertEquals(0.2f, pressOk(screen).getFloat("cell_size", -1), 1e-6f);
    }

    @Test
    public void colourThroughItsDialog() {
        SetColor screen = open(SetColor.class);
        Button button = screen.findViewById(R.id.color);
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The colour dialog is titled with the font string.
        assertEquals(screen.getString(R.string.font), shadowOf(dialog).getTitle());
        ViewGroup bars = (ViewGroup) shadowOf(dialog).getView();
        int[] rgb = {0, 128, 255};
        // The dialog's children 0 to 2 are the red, green and blue bars, in the order ColorDialog
        // adds them.
        for (int i = 0; i < 3; i++)
            ((SeekBar) bars.getChildAt(i)).setProgress(rgb[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the OK click, so the renderer and the button are updated before
        // the checks.
        ShadowLooper.idleMainLooper();

        int chosen = Color.rgb(0, 128, 255);
        assertEquals(chosen, screen.renderer.settings.color);
        assertEquals(new PorterDuffColorFilter(chosen, PorterDuff.Mode.SRC_IN),
                button.getCompoundDrawables()[0].getColorFilter());
        assertEquals(chosen, pressOk(screen).getInt("color_font", 0));
    }

    @Test
    public void pointViewByADragAndAReset() {
        SetPointView screen = open(SetPointView.class);
        View surface = screen.surfaceView;
        int width = surface.getWidth(), height = surface.getHeight();
        assertTrue(width > 2 && height > 2);
        // The drag goes from the centre to the top-right corner: half a width right and half a
        // height up. width / 2 * 2 loses one pixel when the width is odd.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 2, height / 2, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, width / 2 * 2, 0, 0));
        // That drag over half the surface reads as +200 horizontally and −200 vertically.
        assertEquals(200, screen.renderer.settings.pointViewX);
        assertEquals(-200, screen.renderer.settings.pointViewY);
        // reset_hor clears only the horizontal value, so the stored result is 0 and −200.
        screen.findViewById(R.id.reset_hor).performClick();
        leaveAndReturn();
        SharedPreferences prefs = pressOk(screen);
        assertEquals(0, prefs.getInt("point_view_x", -1));
        assertEquals(-200, prefs.getInt("point_view_y", -1));
    }

    @Test
    public void perspective() {
        SetPerspective screen = open(SetPerspective.class);
        ((CheckBox) screen.findViewById(R.id.perspective)).setChecked(false);
        assertFalse(screen.renderer.settings.perspective);
        // This test has no leave and return; the checkbox alone must reach the stored value.
        assertFalse(pressOk(screen).getBoolean("perspective", true));
    }

    @Test
    public void leavingWithoutOkStoresNothing() {
        ActivityController<SetScrollSpeed> controller = Robolectric.buildActivity(SetScrollSpeed.class).setup();
        check(controller.get(), 0);
        // Destroying the screen without OK must leave the key absent, not merely set to a default.
        controller.pause().stop().destroy();
        assertFalse(BoardTest.prefs().contains("scroll_speed"));
    }
}
