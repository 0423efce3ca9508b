/*
 * Timer check for a Facebook rewarded video: if no ad is registered under the id, or the
 * registered ad reports that it is invalidated, that id is marked as not loaded in
 * m.fbRewardLoaded.
 */
package com.renvelix.sdk;

import com.facebook.ads.RewardedVideoAd;
import com.renvelix.sdk.entity.AdInfo;

import java.util.TimerTask;

/**
 * facebook激励视频加载超时：未加载则标记为未加载
 */
class FbRewardTimeoutTask extends TimerTask {
    private final ADManager m;
    private final AdInfo info;

    FbRewardTimeoutTask(ADManager m, AdInfo info) {
        this.m = m;
        this.info = info;
    }

    @Override
    public void run() {
        RewardedVideoAd ad = m.fbRewardAds.get(info.getAdId());
        if (ad == null || ad.isAdInvalidated()) {
            m.fbRewardLoaded.put(info.getAdId(), false);
        }
    }
}
