/*
 * Does no initialization. It logs a warning and sets AdConfig.utBannerFailed, so the Unity banner
 * counts as failed.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.entity.AdConfig;

/**
 * 本应用不含Unity广告库：Unity横幅视为失败
 */
class UnityInitRunnable implements Runnable {

    UnityInitRunnable(ADManager m) {
    }

    @Override
    public void run() {
        LogUtil.warn("Unity Ads not included");
        AdConfig.utBannerFailed = true;
    }
}
