/*
 * Shows m.gmsInterstitial when iadPlatform is "GL" and m.fbInterstitial when it is "FB". Because
 * the constant comes first in equals, any other value, including null, shows nothing.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.entity.AdConfig;

/**
 * 按AdConfig.iadPlatform展示已加载的插屏
 */
class ShowInterstitialRunnable implements Runnable {
    private final ADManager m;

    ShowInterstitialRunnable(ADManager m) {
        this.m = m;
    }

    @Override
    public void run() {
        if ("GL".equals(AdConfig.iadPlatform)) {
            m.gmsInterstitial.show();
        } else if ("FB".equals(AdConfig.iadPlatform)) {
            m.fbInterstitial.show();
        }
    }
}
