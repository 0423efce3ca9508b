/*
 * Timer check for a Google rewarded video: if nothing is registered under the ad id in
 * m.gmsRewardAds, or the registered ad reports isLoaded() false, that id is marked as not loaded
 * in m.gmsRewardLoaded.
 */
package com.renvelix.sdk;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.renvelix.sdk.entity.AdInfo;

import java.util.TimerTask;

/**
 * Google激励视频加载超时：未加载则标记为未加载
 */
class GlRewardTimeoutTask extends TimerTask {
    private final ADManager m;
    private final AdInfo info;

    GlRewardTimeoutTask(ADManager m, AdInfo info) {
        this.m = m;
        this.info = info;
    }

    @Override
    public void run() {
        RewardedVideoAd ad = m.gmsRewardAds.get(info.getAdId());
        if (ad == null || !ad.isLoaded()) {
            m.gmsRewardLoaded.put(info.getAdId(), false);
        }
    }
}
