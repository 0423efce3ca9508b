/*
 * Timer check for a Google interstitial: if AdConfig.glIadLoading is still true, it ends the
 * loading state and disables Google interstitials. The constructor arguments are not kept.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.entity.AdInfo;

import java.util.TimerTask;

/**
 * Google插屏加载超时：停止加载并禁用
 */
class GlInterstitialTimeoutTask extends TimerTask {

    GlInterstitialTimeoutTask(ADManager m, AdInfo info) {
    }

    @Override
    public void run() {
        if (AdConfig.glIadLoading) {
            AdConfig.glIadLoading = false;
            AdConfig.glIadEnabled = false;
        }
    }
}
