/*
 * Gets the Google rewarded video object for the activity, attaches a listener, registers the
 * object in m.gmsRewardAds under the ad id, and loads that ad unit. As in the Facebook version,
 * gmsRewardShown is reset to false on load and set to true when the ad opens, and gmsRewardLoaded
 * is set to false on a load failure. Closing notifies the listener and reloads the same AdInfo.
 * onRewarded reports a verified reward.
 */
package com.renvelix.sdk;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.entity.AdInfo;

/**
 * 加载Google激励视频，关闭后加载下一个
 */
class GlRewardLoadRunnable implements Runnable {
    private final ADManager m;
    private final AdInfo info;

    GlRewardLoadRunnable(ADManager m, AdInfo info) {
        this.m = m;
        this.info = info;
    }

    @Override
    public void run() {
        final String adId = info.getAdId();
        // The object comes from MobileAds rather than from a constructor, and the listener set
        // below replaces any listener set on it earlier.
        RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(ADManager.activity);
        ad.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                m.gmsRewardShown.put(adId, false);
                if (m.rewardListener != null) {
                    m.rewardListener.onRewardVideoAdLoad();
                    m.rewardListener.onRewardVideoCached();
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                LogUtil.warn("GL reward video error " + errorCode);
                m.gmsRewardLoaded.put(adId, false);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                m.gmsRewardShown.put(adId, true);
                AdConfig.rvadTime++;
                AdConfig.gdtRvadTime++;
            }

            @Override
            public void onRewarded(RewardItem reward) {
                if (m.rewardListener != null) {
                    m.rewardListener.onRewardVerify(true);
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (m.rewardListener != null) {
                    m.rewardListener.onClosed();
                }
                m.loadRewardVideoAd(info);
            }
        });
        // The object is registered before loadAd, so GlRewardTimeoutTask can look it up by id
        // while loading is still in progress.
        m.gmsRewardAds.put(adId, ad);
        ad.loadAd(adId, new AdRequest.Builder().build());
    }
}
