/*
 * At process start, passes the application context and an AdInitListener to s42.a().a, then loads
 * PixelTextRenderer's font before any activity draws.
 */
package style_7.ledboard_7;

import android.app.Application;
import android.content.Context;

import b.b.b.a.f.a.s42;

import app.display.AdInitListener;
import app.display.PixelTextRenderer;

public class ApplicationMy extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();
        s42.a().a(context, null, new AdInitListener(context));

        PixelTextRenderer.loadFont(getApplicationContext());
    }
}
