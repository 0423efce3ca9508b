/*
 * Sets m.interstitialLayout to GONE, so it takes no layout space and receives no touches.
 */
package com.renvelix.sdk;

import android.view.View;

class SelfIadHideRunnable implements Runnable {
    private final ADManager m;

    SelfIadHideRunnable(ADManager m) {
        this.m = m;
    }

    @Override
    public void run() {
        m.interstitialLayout.setVisibility(View.GONE);
    }
}
