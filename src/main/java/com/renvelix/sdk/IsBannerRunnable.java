/*
 * Creates no ad view. It logs a warning and sets AdConfig.isBannerFailed, the flag that
 * IsBannerTimeoutTask reads.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.entity.AdConfig;

/**
 * 本应用不含IronSource广告库：IronSource横幅视为失败，由超时任务换下一个
 */
class IsBannerRunnable implements Runnable {

    IsBannerRunnable(ADManager m) {
    }

    @Override
    public void run() {
        LogUtil.warn("IronSource not included");
        AdConfig.isBannerFailed = true;
    }
}
