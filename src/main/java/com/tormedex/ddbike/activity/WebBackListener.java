/*
 * Acts as back for WebActivity: it steps back through the web view's history and closes the
 * activity only when there is no earlier page.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Back actions
 */
class WebBackListener implements View.OnClickListener {
    final WebActivity activity;

    WebBackListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
