/*
 * Loads every url the auth page navigates to in the same web view and logs it. When the url starts
 * with a fixed return-page address, it also calls queryZmxyScore on the activity.
 */
package com.tormedex.ddbike.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormedex.common.util.LogUtil;

/**
 * The web view client for loading urls
 */
class ZmxyWebViewClient extends WebViewClient {
    final ZMXYAcitivy activity;

    ZmxyWebViewClient(ZMXYAcitivy activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        LogUtil.logError("alex", url);
        // A prefix match, so the address followed by any query string still triggers the score
        // query.
        if (url.startsWith("https://service.example/mobile/Zmxyauth.html")) {
            activity.queryZmxyScore();
        }
        return true;
    }
}
