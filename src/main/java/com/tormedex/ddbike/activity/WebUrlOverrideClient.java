/*
 * Keeps navigation inside WebActivity's web view: every requested url is loaded into the same
 * view, and returning true stops the system from handling it elsewhere.
 */
package com.tormedex.ddbike.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view client handles url loading
 */
class WebUrlOverrideClient extends WebViewClient {
    final WebActivity activity;

    WebUrlOverrideClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
