/*
 * Stand-in for Facebook Audience Network's InterstitialAd: show() reports the ad
 * displayed, then dismissed.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (!spend()) {
            return false;
        }
        InterstitialAdListener l = (InterstitialAdListener) listener;
        l.onInterstitialDisplayed(this);
        l.onInterstitialDismissed(this);
        return true;
    }
}
