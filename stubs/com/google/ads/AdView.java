// Stand-in for the ad SDK's banner view (com.google.ads.AdView), which can't be had here. Ad
// services are not rebuilt: this is a plain empty View, so the screens that append a banner run.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    /** Shows no ad: the stand-in fetches nothing. */
    public void loadAd(AdRequest request) {
    }
}
