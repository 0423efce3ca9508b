/*
 * Only logs a warning. No ad is created and no AdConfig flag changes.
 */
package com.renvelix.sdk;

/**
 * 本应用不含Vungle广告库：此类插屏由自有插屏代替展示
 */
class VgInterstitialLoadRunnable implements Runnable {

    VgInterstitialLoadRunnable(ADManager m) {
    }

    @Override
    public void run() {
        LogUtil.warn("Vungle not included");
    }
}
