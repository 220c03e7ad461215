/*
 * Adapts the shared RentCheckCallback for ChangeRentWayActivity: a passed rent check makes the
 * activity show its account info, while a failed one does nothing here.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;

import com.tormedex.ddbike.callback.RentCheckCallback;
import com.tormedex.ddbike.mode.RentCheckData;

/**
 * Rent check callback for the rent way page
 */
class ChangeRentWayRentCheckCallback extends RentCheckCallback {
    final ChangeRentWayActivity activity;

    ChangeRentWayRentCheckCallback(ChangeRentWayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onRentCheckSuccess(RentCheckData data) {
        activity.showAccountInfo();
    }

    @Override
    public void onRentCheckFailed() {
    }
}
