/*
 * Preference screen built from R.xml.preferences, where each tracked entry opens its own editor
 * activity instead of editing in place. Each listener starts the matching activity and returns
 * false. That leaves the click unhandled, so any default action of the preference still runs. The
 * editors shown elsewhere in this package save their own keys, for example cell_shape, bevel and
 * clearance, and rely on each activity reloading preferences when it resumes.
 */
package style_7.ledboard_7;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class PreferenceActivityMy extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // findPreference returns null when a key is absent from the XML, so each key used here
        // must exist there or onCreate throws.
        findPreference("speed").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(PreferenceActivityMy.this, SetScrollSpeed.class));
                return false;
            }
        });

        findPreference("kind").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(PreferenceActivityMy.this, SetScrollType.class));
                return false;
            }
        });

        // SetCellShape, SetCellBevel and SetCellClearance each preview the change on their own
        // BoardRenderer and save only when their ok button is pressed.
        findPreference("shape").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(PreferenceActivityMy.this, SetCellShape.class));
                return false;
            }
        });

        findPreference("bevel").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(PreferenceActivityMy.this, SetCellBevel.class));
                return false;
            }
        });

        findPreference("clearance").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(PreferenceActivityMy.this, SetCellClearance.class));
                return false;
            }
        });

        findPreference("font").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(PreferenceActivityMy.this, SetFont.class));
                return false;
            }
        });

        findPreference("size").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(PreferenceActivityMy.this, SetSize.class));
                return false;
            }
        });

        // Colour and point of view are edited in SetColor and SetPointView, which the refresh
        // tasks in app.display read their renderer and surface from.
        findPreference("color").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(PreferenceActivityMy.this, SetColor.class));
                return false;
            }
        });

        findPreference("point_view").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(PreferenceActivityMy.this, SetPointView.class));
                return false;
            }
        });

        findPreference("perspective").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(PreferenceActivityMy.this, SetPerspective.class));
                return false;
            }
        });
    }
}
