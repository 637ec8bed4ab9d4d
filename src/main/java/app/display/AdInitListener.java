package app.display;

import android.content.Context;
import android.util.Log;

import b.b.b.a.f.a.s42;

/**
 * Told once when the ads SDK has started; logs the result.
 */
public class AdInitListener implements s42.InitListener {

    public static final String TAG = "AdInitListener";

    public final Context context;

    public AdInitListener(Context context) {
        this.context = context;
    }

    @Override
    public void onInitialized(String status) {
        Log.i(TAG, "ads initialised for " + context.getPackageName() + ": " + status);
    }
}
