// Stand-in for the ad SDK's banner size (com.google.ads.AdSize): only the BANNER constant that
// the screens pass to AdView.
package com.google.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
