/*
 * Logs a warning and clears AdConfig.isIadLoading. No ad object is created and nothing is stored.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.entity.AdConfig;

/**
 * 本应用不含IronSource广告库：结束加载状态，此类插屏由自有插屏代替展示
 */
class IsInterstitialLoadRunnable implements Runnable {

    IsInterstitialLoadRunnable(ADManager m) {
    }

    @Override
    public void run() {
        LogUtil.warn("IronSource not included");
        AdConfig.isIadLoading = false;
    }
}
