/*
 * Shows m.gmsRewardVideo for "GL" and m.fbRewardVideo for "FB". Because the constant comes first
 * in equals, a null rvadPlatform falls through and nothing is shown.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.entity.AdConfig;

/**
 * 按AdConfig.rvadPlatform展示已加载的激励视频
 */
class ShowRewardRunnable implements Runnable {
    private final ADManager m;

    ShowRewardRunnable(ADManager m) {
        this.m = m;
    }

    @Override
    public void run() {
        if ("GL".equals(AdConfig.rvadPlatform)) {
            m.gmsRewardVideo.show();
        } else if ("FB".equals(AdConfig.rvadPlatform)) {
            m.fbRewardVideo.show();
        }
    }
}
