/*
 * Creates a Facebook interstitial for the ad id, stores it in m.fbInterstitial, and starts loading
 * it. Both load success and error clear AdConfig.fbIadLoading, and an error also sets fbIadEnabled
 * to false. Each display adds to the total and FB interstitial counters. After a dismissal the
 * listener is notified, then m.loadInterstitialAd is called with the same AdInfo.
 * ShowInterstitialRunnable later shows m.fbInterstitial when iadPlatform is "FB".
 */
package com.renvelix.sdk;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.entity.AdInfo;

/**
 * 加载facebook插屏，关闭后加载下一个
 */
class FbInterstitialLoadRunnable implements Runnable {
    private final ADManager m;
    private final AdInfo info;

    FbInterstitialLoadRunnable(ADManager m, AdInfo info) {
        this.m = m;
        this.info = info;
    }

    @Override
    public void run() {
        m.fbInterstitial = new InterstitialAd(ADManager.activity, info.getAdId());
        m.fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                AdConfig.fbIadLoading = false;
                // interactionListener may be null, so every forwarding callback here checks it
                // first.
                if (m.interactionListener != null) {
                    m.interactionListener.onInteractionAdLoad();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.warn("FB interstitial error " + adError.getErrorMessage());
                AdConfig.fbIadLoading = false;
                AdConfig.fbIadEnabled = false;
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdConfig.iadTime++;
                AdConfig.ttIadTime++;
                if (m.interactionListener != null) {
                    m.interactionListener.onInteractionAdShow();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (m.interactionListener != null) {
                    m.interactionListener.onInteractionAdClick();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (m.interactionListener != null) {
                    m.interactionListener.onInteractionAdDismiss();
                }
                // This reload runs even when no listener is set, so each dismissal leads straight
                // into another load call for the same AdInfo.
                m.loadInterstitialAd(info);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        m.fbInterstitial.loadAd();
    }
}
