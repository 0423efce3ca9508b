/*
 * Stand-in for Google Mobile Ads' InterstitialAd: loads at once on the main thread (an
 * empty ad unit id fails instead); show() reports the ad opened, then closed, and spends it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Loading() {
            protected void loaded() {
                loaded = true;
                listener.onAdLoaded();
            }

            protected void failed(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        }.start(adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
