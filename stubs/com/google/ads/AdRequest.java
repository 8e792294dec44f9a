// Stand-in for the ad SDK's request (com.google.ads.AdRequest): an empty request that AdView.loadAd
// takes.
package com.google.ads;

public class AdRequest {
}
