/*
 * Creates one Facebook rewarded video per ad id, registers it in m.fbRewardAds under that id, and
 * starts loading it. Two per-id maps track its state. fbRewardShown is reset to false on load and
 * set to true at impression. fbRewardLoaded is set to false on error, and FbRewardTimeoutTask can
 * also set it to false. When the video completes, a verified reward is reported. When it closes,
 * the listener is notified and the same AdInfo is reloaded.
 */
package com.renvelix.sdk;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.entity.AdInfo;

/**
 * 加载facebook激励视频，关闭后加载下一个
 */
class FbRewardLoadRunnable implements Runnable {
    private final ADManager m;
    private final AdInfo info;

    FbRewardLoadRunnable(ADManager m, AdInfo info) {
        this.m = m;
        this.info = info;
    }

    @Override
    public void run() {
        // adId is captured once as final so the anonymous listener can use it as the key for both
        // maps.
        final String adId = info.getAdId();
        RewardedVideoAd ad = new RewardedVideoAd(ADManager.activity, adId);
        ad.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                m.fbRewardShown.put(adId, false);
                if (m.rewardListener != null) {
                    m.rewardListener.onRewardVideoAdLoad();
                    m.rewardListener.onRewardVideoCached();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.warn("FB reward video error " + adError.getErrorMessage());
                m.fbRewardLoaded.put(adId, false);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                m.fbRewardShown.put(adId, true);
                AdConfig.rvadTime++;
                AdConfig.ttRvadTime++;
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (m.rewardListener != null) {
                    m.rewardListener.onRewardVerify(true);
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                if (m.rewardListener != null) {
                    m.rewardListener.onClosed();
                }
                m.loadRewardVideoAd(info);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        // The ad is registered before loadAd, so FbRewardTimeoutTask can find it by id even if no
        // callback has arrived yet.
        m.fbRewardAds.put(adId, ad);
        ad.loadAd();
    }
}
