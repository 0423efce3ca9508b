/*
 * On a page-load error, logs the error code and description and sets AdConfig.selfIadEnabled to
 * false. All other WebViewClient behaviour is inherited unchanged.
 */
package com.renvelix.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvelix.sdk.entity.AdConfig;

/**
 * 设置了WebViewClient，页面链接就在本WebView内打开；页面加载失败则停用自有插屏
 */
class SelfIadWebViewClient extends WebViewClient {

    SelfIadWebViewClient(ADManager m) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil.warn("self interstitial page error " + errorCode + " " + description);
        AdConfig.selfIadEnabled = false;
    }
}
