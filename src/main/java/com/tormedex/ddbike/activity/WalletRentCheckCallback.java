/*
 * Refreshes the wallet's balance views after a successful rent check. A failed check changes
 * nothing, and the returned RentCheckData is not read.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;

import com.tormedex.ddbike.callback.RentCheckCallback;
import com.tormedex.ddbike.mode.RentCheckData;

class WalletRentCheckCallback extends RentCheckCallback {
    final MyWalletActivity activity;

    WalletRentCheckCallback(MyWalletActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onRentCheckSuccess(RentCheckData data) {
        this.activity.updateBalanceViews();
    }

    @Override
    public void onRentCheckFailed() {

    }
}
