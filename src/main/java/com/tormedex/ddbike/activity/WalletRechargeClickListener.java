package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Despite the name, this shows the refund dialog.
 */
class WalletRechargeClickListener implements View.OnClickListener {
    final MyWalletActivity activity;

    WalletRechargeClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showRefundDialog(this.activity.context);
    }
}
