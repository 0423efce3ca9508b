/*
 * When the in-house interstitial is tapped, it reports an event with the placement and group ids,
 * records a status-2 entry, then calls m.jumpFunc with "browser" and m.adServerUrl.
 */
package com.renvelix.sdk;

import android.view.View;

import com.renvelix.sdk.entity.AdInfo;
import com.renvelix.sdk.util.NetUtil;

/**
 * 自有插屏点击：上报并在浏览器中打开跳转地址
 */
class SelfIadClickListener implements View.OnClickListener {
    private final ADManager m;
    private final AdInfo info;

    SelfIadClickListener(ADManager m, AdInfo info) {
        this.m = m;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        NetUtil.reportAdEvent(m.placementId, m.adGroupId, 3, 2);
        m.recordAdError(2, info, "自有插屏广告点击");
        m.jumpFunc("browser", m.adServerUrl);
    }
}
