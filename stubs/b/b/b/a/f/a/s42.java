/*
 * Stand-in for the ads SDK's start-up entry point (obfuscated in the real SDK, which no package
 * registry serves). No ad network: a() starts nothing and tells the listener so, once.
 */
package b.b.b.a.f.a;

import android.content.Context;

public class s42 {

    /** Told once that start-up has finished, with a word on the result. */
    public interface InitListener {
        void onInitialized(String status);
    }

    private static final s42 INSTANCE = new s42();

    public static s42 a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, InitListener listener) {
        listener.onInitialized("stand-in, no ad network, app id " + appId);
    }
}
