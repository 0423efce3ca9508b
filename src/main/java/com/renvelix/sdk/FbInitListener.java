/*
 * Receives the Audience Network initialization result and logs its message, which appears only
 * when LogUtil debug mode is on.
 */
package com.renvelix.sdk;

import com.facebook.ads.AudienceNetworkAds;

class FbInitListener implements AudienceNetworkAds.InitListener {

    FbInitListener(ADManager m) {
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        LogUtil.info("FB init: " + result.getMessage());
    }
}
