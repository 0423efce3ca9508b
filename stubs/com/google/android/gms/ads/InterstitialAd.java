/*
 * Stand-in for Google Mobile Ads' InterstitialAd: loads at once on the main thread (an
 * empty ad unit id fails instead); show() reports the ad opened, then closed, and spends it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd extends Loading {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        start(adUnitId);
    }

    protected void loaded() {
        listener.onAdLoaded();
    }

    protected void failed(int errorCode) {
        listener.onAdFailedToLoad(errorCode);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (spend()) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
