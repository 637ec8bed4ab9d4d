/*
 * Preference row that shows a banner: after the base view is built, it looks up the AdView with id
 * adView and starts loading an ad with a default request, so the row's layout must contain that
 * view.
 */
package style_7.ledboard_7;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PreferenceAdmob extends Preference {

    public PreferenceAdmob(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        AdView adView = view.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        return view;
    }
}
