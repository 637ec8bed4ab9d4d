/*
 * Opens PreferenceActivityMy under Robolectric and checks three things: each list entry starts its
 * own screen, the text entry saves into the shared preferences, and the last row holds the ad
 * banner.
 */
package style_7.ledboard_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /** Taps the entry with this key as the list does. */
    static void tap(PreferenceActivityMy activity, String key) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        ListAdapter adapter = screen.getRootAdapter();
        // Walks the root adapter in display order and passes the matching position to onItemClick,
        // as a click in the list would.
        for (int i = 0; i < adapter.getCount(); i++)
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                screen.onItemClick(null, null, i, 0);
                return;
            }
        // Fails the test when no entry has the key.
        throw new AssertionError("no entry " + key);
    }

    @Test
    public void eachEntryOpensItsOwnScreen() {
        PreferenceActivityMy activity = Robolectric.buildActivity(PreferenceActivityMy.class).setup().get();
        String[] keys = {"speed", "kind", "shape", "bevel", "clearance", "font", "size", "color",
                "point_view", "perspective"};
        Class<?>[] screens = {SetScrollSpeed.class, SetScrollType.class, SetCellShape.class,
                SetCellBevel.class, SetCellClearance.class, SetFont.class, SetSize.class,
                SetColor.class, SetPointView.class, SetPerspective.class};
        // keys and screens are paired by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < keys.length; i++) {
            tap(activity, keys[i]);
            // getNextStartedActivity takes the recorded start off the queue, so each pass sees
            // only its own tap.
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theTextEntryStoresTheTextAndTheAdRowHoldsTheAdView() {
        PreferenceActivityMy activity = Robolectric.buildActivity(PreferenceActivityMy.class).setup().get();
        tap(activity, "text");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditTextPreference) activity.findPreference("text")).getEditText().setText("Hi there");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the click before the stored value is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Hi there", BoardTest.prefs().getString("text", null));

        ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
        // The ad row is expected last, so any row added after it fails this check.
        int last = adapter.getCount() - 1;
        assertTrue(adapter.getItem(last) instanceof PreferenceAdmob);
        // getView inflates the row, which must contain an AdView with the id adView.
        assertTrue(adapter.getView(last, null, activity.getListView()).findViewById(R.id.adView) instanceof AdView);
    }
}
