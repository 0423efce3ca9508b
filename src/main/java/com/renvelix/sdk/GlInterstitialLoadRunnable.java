/*
 * Creates a Google interstitial for the ad unit, stores it in m.gmsInterstitial, and loads it with
 * a default request. Both load success and failure clear AdConfig.glIadLoading, and failure also
 * sets glIadEnabled to false; GlInterstitialTimeoutTask sets the same pair if loading hangs. Each
 * opening adds to the total and Google interstitial counters. After a close the listener is
 * notified and m.loadInterstitialAd is called with the same AdInfo.
 */
package com.renvelix.sdk;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.entity.AdInfo;

/**
 * 加载Google插屏，关闭后加载下一个
 */
class GlInterstitialLoadRunnable implements Runnable {
    private final ADManager m;
    private final AdInfo info;

    GlInterstitialLoadRunnable(ADManager m, AdInfo info) {
        this.m = m;
        this.info = info;
    }

    @Override
    public void run() {
        m.gmsInterstitial = new InterstitialAd(ADManager.activity);
        m.gmsInterstitial.setAdUnitId(info.getAdId());
        m.gmsInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdConfig.glIadLoading = false;
                // Every forwarding callback checks interactionListener for null before calling it.
                if (m.interactionListener != null) {
                    m.interactionListener.onInteractionAdLoad();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtil.warn("GL interstitial error " + errorCode);
                AdConfig.glIadLoading = false;
                AdConfig.glIadEnabled = false;
            }

            @Override
            public void onAdOpened() {
                AdConfig.iadTime++;
                AdConfig.gdtIadTime++;
                if (m.interactionListener != null) {
                    m.interactionListener.onInteractionAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                if (m.interactionListener != null) {
                    m.interactionListener.onInteractionAdClick();
                }
            }

            @Override
            public void onAdClosed() {
                if (m.interactionListener != null) {
                    m.interactionListener.onInteractionAdDismiss();
                }
                // The reload runs whether or not a listener is set, so after each close the same
                // AdInfo goes back to m.loadInterstitialAd.
                m.loadInterstitialAd(info);
            }
        });
        m.gmsInterstitial.loadAd(new AdRequest.Builder().build());
    }
}
