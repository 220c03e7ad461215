package com.tormedex.ddbike.activity;

import android.content.Context;

import com.tormedex.ddbike.callback.RentCheckCallback;
import com.tormedex.ddbike.mode.RentCheckData;

/**
 * Shows the balance left after the ride, in yuan with two decimals (the server sends fen).
 */
class BalanceRentCheckCallback extends RentCheckCallback {
    final EndRidingActivity activity;

    BalanceRentCheckCallback(EndRidingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onRentCheckSuccess(RentCheckData data) {
        // Fen to yuan: 1234 fen times 0.01 gives 12.34; the default locale picks the decimal
        // separator.
        activity.balanceText.setText(String.format("%.2f", data.getUl_balance_total() * 0.01));
    }

    @Override
    public void onRentCheckFailed() {
        // A failed check blanks the balance.
        activity.balanceText.setText("");
    }
}
