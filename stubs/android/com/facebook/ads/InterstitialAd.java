/*
 * Stand-in for the Audience Network interstitial, an ad service that can't run here: it never
 * loads, so it is never shown.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
