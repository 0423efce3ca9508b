/*
 * Builds a standard-size Google Mobile Ads banner for the ad unit, makes it the only child of the
 * banner container, and loads it with a default request. A successful load adds to the total and
 * Google banner counters and notifies m.bannerListener. A failure sets AdConfig.glBannerFailed,
 * which GlBannerTimeoutTask checks, and reports the numeric error code through onNoAD.
 */
package com.renvelix.sdk;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.entity.AdInfo;

/**
 * 在横幅容器中加载Google横幅
 */
class GlBannerRunnable implements Runnable {
    private final ADManager m;
    private final AdInfo info;

    GlBannerRunnable(ADManager m, AdInfo info) {
        this.m = m;
        this.info = info;
    }

    @Override
    public void run() {
        m.gmsBanner = new AdView(ADManager.activity);
        m.gmsBanner.setAdSize(AdSize.BANNER);
        m.gmsBanner.setAdUnitId(info.getAdId());
        // Clearing the container first keeps only one banner in it when switching between
        // platforms.
        m.bannerContainer.removeAllViews();
        m.bannerContainer.addView(m.gmsBanner);
        m.gmsBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdConfig.badTime++;
                AdConfig.gdtBadTime++;
                m.bannerListener.onBannerAdLoad();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdConfig.glBannerFailed = true;
                m.bannerListener.onNoAD("GL banner error " + errorCode);
            }

            @Override
            public void onAdClicked() {
                m.bannerListener.onClick();
            }
        });
        m.gmsBanner.loadAd(new AdRequest.Builder().build());
    }
}
