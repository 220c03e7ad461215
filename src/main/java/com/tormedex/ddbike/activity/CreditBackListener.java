/*
 * Finishes the CreditActivity passed at construction when the view it listens on is clicked.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Back action listener
 */
class CreditBackListener implements View.OnClickListener {
    final CreditActivity activity;

    CreditBackListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
