/*
 * Builds a Facebook banner 50 dp high, makes it the only child of the banner container, and starts
 * loading it. Load results go to m.bannerListener. An error also sets AdConfig.fbBannerFailed, and
 * FbBannerTimeoutTask later reads that flag to fall back to another banner.
 */
package com.renvelix.sdk;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.entity.AdInfo;

/**
 * 在横幅容器中加载facebook横幅
 */
class FbBannerRunnable implements Runnable {
    private final ADManager m;
    private final AdInfo info;

    FbBannerRunnable(ADManager m, AdInfo info) {
        this.m = m;
        this.info = info;
    }

    @Override
    public void run() {
        m.fbBanner = new AdView(ADManager.activity, info.getAdId(), AdSize.BANNER_HEIGHT_50);
        // Clearing the container first means a banner from another platform is not left next to
        // this one.
        m.bannerContainer.removeAllViews();
        m.bannerContainer.addView(m.fbBanner);
        m.fbBanner.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdConfig.fbBannerFailed = true;
                m.bannerListener.onNoAD(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A successful load adds one to the total banner counter and one to the FB banner
                // counter.
                AdConfig.badTime++;
                AdConfig.ttBadTime++;
                m.bannerListener.onBannerAdLoad();
            }

            @Override
            public void onAdClicked(Ad ad) {
                m.bannerListener.onClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        m.fbBanner.loadAd();
    }
}
