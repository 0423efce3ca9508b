/*
 * Copies five values from the in-house ad response onto m, then calls m.FunuInterstitialAD with
 * the interstitial entry that m.findAdByType returns for sdkType 10.
 */
package com.renvelix.sdk;

import com.renvelix.sdk.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自有插屏数据回调（主线程）：保存页面与跳转地址后创建自有插屏
 */
class SelfIadDataCallback implements NetUtil.Callback {
    private final ADManager m;

    SelfIadDataCallback(ADManager m) {
        this.m = m;
    }

    @Override
    public void onSuccess(String json) {
        try {
            // getString and getInt throw on a missing key, so any gap goes to onError, which only
            // logs. Fields read before the missing key keep their new values, and no interstitial
            // is built.
            JSONObject data = new JSONObject(json);
            m.htmlUrl = data.getString("htmlUrl");
            m.adServerUrl = data.getString("adServerUrl");
            m.appName = data.getString("appName");
            m.placementId = data.getString("placementId");
            m.adGroupId = data.getInt("adGroupId");
        } catch (JSONException e) {
            onError(e.toString());
            return;
        }
        m.FunuInterstitialAD(m.findAdByType(m.interstitialAdList, 10));
    }

    @Override
    public void onError(String err) {
        LogUtil.warn("requestSelfAdData " + err);
    }
}
