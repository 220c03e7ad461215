/*
 * Passes the activity's own context field to showRefundDialog; the listener itself changes no
 * state.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Shows the refund dialog.
 */
class WalletRefundClickListener implements View.OnClickListener {
    final MyWalletActivity activity;

    WalletRefundClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showRefundDialog(this.activity.context);
    }
}
