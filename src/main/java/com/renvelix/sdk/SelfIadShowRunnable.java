/*
 * Makes m.interstitialLayout visible and brings it to the front so it draws above the views next
 * to it.
 */
package com.renvelix.sdk;

import android.view.View;

class SelfIadShowRunnable implements Runnable {
    private final ADManager m;

    SelfIadShowRunnable(ADManager m) {
        this.m = m;
    }

    @Override
    public void run() {
        m.interstitialLayout.setVisibility(View.VISIBLE);
        m.interstitialLayout.bringToFront();
    }
}
