/*
 * Finishes the AboutUsActivity given at construction whenever the view this listener is set on is
 * clicked, closing that screen.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Back action listener, just finish the activity
 */
class AboutUsBackListener implements View.OnClickListener {
    final AboutUsActivity activity;

    AboutUsBackListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
