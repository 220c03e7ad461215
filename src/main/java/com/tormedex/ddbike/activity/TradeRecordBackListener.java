/*
 * Finishes the TradeRecordActivity given at construction each time the bound view is clicked.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Back action listener
 */
class TradeRecordBackListener implements View.OnClickListener {
    final TradeRecordActivity activity;

    TradeRecordBackListener(TradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
