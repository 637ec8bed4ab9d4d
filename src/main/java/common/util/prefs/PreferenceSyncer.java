package common.util.prefs;

import android.app.backup.BackupManager;

/**
 * Called after a setting is saved, so that Android's backup service backs the app's data up.
 */
public class PreferenceSyncer {

    private static final String PACKAGE_NAME = "style_7.ledboard_7";

    public static void syncAll() {
        BackupManager.dataChanged(PACKAGE_NAME);
    }
}
