/*
 * Logs a warning and clears AdConfig.mtgIadLoading without creating or loading any ad.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.entity.AdConfig;

/**
 * 本应用不含MTG广告库：结束加载状态，此类插屏由自有插屏代替展示
 */
class MtgInterstitialLoadRunnable implements Runnable {

    MtgInterstitialLoadRunnable(ADManager m) {
    }

    @Override
    public void run() {
        LogUtil.warn("MTG not included");
        AdConfig.mtgIadLoading = false;
    }
}
