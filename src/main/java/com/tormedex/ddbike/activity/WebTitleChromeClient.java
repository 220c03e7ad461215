/*
 * Copies the page title into WebActivity's middle title as the page loads.
 */
package com.tormedex.ddbike.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web view client for the title change
 */
class WebTitleChromeClient extends WebChromeClient {
    final WebActivity activity;

    WebTitleChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        String title = view.getTitle();
        // A null title is skipped, and so is any title of 15 or more characters. For example, a
        // 14-character title is shown, while a 15-character one leaves the previous title in
        // place.
        if (title != null && title.length() < 15) {
            activity.setMidTitle(-1, title, null);
        }
    }
}
