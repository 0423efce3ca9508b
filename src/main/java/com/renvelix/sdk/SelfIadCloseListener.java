/*
 * Click handler that passes the tap on to m.onSelfInterstitialClosed. The AdInfo argument is not
 * kept.
 */
package com.renvelix.sdk;

import android.view.View;

import com.renvelix.sdk.entity.AdInfo;

class SelfIadCloseListener implements View.OnClickListener {
    private final ADManager m;

    SelfIadCloseListener(ADManager m, AdInfo info) {
        this.m = m;
    }

    @Override
    public void onClick(View v) {
        m.onSelfInterstitialClosed();
    }
}
