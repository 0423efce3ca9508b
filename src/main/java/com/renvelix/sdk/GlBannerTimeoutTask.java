/*
 * Reuses the banner-timeout fallback of FbBannerTimeoutTask, but decides failure from
 * AdConfig.glBannerFailed.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.entity.AdConfig;
import com.renvelix.sdk.entity.AdInfo;

class GlBannerTimeoutTask extends FbBannerTimeoutTask {

    GlBannerTimeoutTask(ADManager m, AdInfo info) {
        super(m, info);
    }

    @Override
    boolean failed() {
        return AdConfig.glBannerFailed;
    }
}
