// Stand-in for the ad SDK's banner view (com.google.ads.AdView), which can't be had here. Ad
// services are not rebuilt: this is a plain grey box of a banner's size (320 x 50 dp) that shows no
// ad, so the screens that append a banner run.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    /**
     * adSize and adUnitId are ignored here, whereas the SDK's view takes its size from adSize.
     */
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
                resolveSize((int) (50 * density), heightMeasureSpec));
    }

    /** Shows no ad: the stand-in fetches nothing. */
    public void loadAd(AdRequest request) {
    }
}
