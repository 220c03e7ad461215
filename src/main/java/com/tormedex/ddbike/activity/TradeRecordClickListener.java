/*
 * Opens TradeRecordActivity from MyWalletActivity with a plain intent carrying no extras; the
 * wallet is not finished.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

class TradeRecordClickListener implements View.OnClickListener {
    final MyWalletActivity activity;

    TradeRecordClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, TradeRecordActivity.class);
        this.activity.startActivity(intent);
    }
}
