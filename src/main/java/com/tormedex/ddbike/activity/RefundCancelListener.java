/*
 * Closes the refund dialog and then calls loadWalletInfo, so the wallet screen fetches its data
 * again after the refund attempt.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class RefundCancelListener implements View.OnClickListener {
    final RefundClickListener parent;

    RefundCancelListener(RefundClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.dialog.dismiss();
        this.parent.activity.loadWalletInfo();
    }
}
