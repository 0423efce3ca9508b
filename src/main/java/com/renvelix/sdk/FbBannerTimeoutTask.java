/*
 * Timer check that runs after a banner load attempt. If failed() is true, it records a status-4
 * entry and passes the first entry from m.bannerAdList to m.showAd. Subclasses change only which
 * failure flag failed() reads.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.entity.AdInfo;

import java.util.TimerTask;

/**
 * 横幅超时：该广告平台的横幅加载失败则记录并展示下一个可用的横幅
 */
class FbBannerTimeoutTask extends TimerTask {
    private final ADManager m;
    private final AdInfo info;

    FbBannerTimeoutTask(ADManager m, AdInfo info) {
        this.m = m;
        this.info = info;
    }

    /**
     * Defaults to the Facebook flag; GlBannerTimeoutTask and IsBannerTimeoutTask override it.
     */
    boolean failed() {
        return AdConfig.fbBannerFailed;
    }

    @Override
    public void run() {
        if (failed()) {
            m.recordAdError(4, info, "banner广告加载失败");
            m.showAd(m.getAdLevelFirst(m.bannerAdList));
        }
    }
}
