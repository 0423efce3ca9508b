/*
 * Shows a full-screen WebView that loads the intent's "url" extra, falling back to the "image"
 * extra when "url" is null.
 */
package com.renvelix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在WebView中打开"url"或"image"
 */
public class JumpActicity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // passing it to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url != null ? url : getIntent().getStringExtra("image"));
        setContentView(webView);
    }
}
