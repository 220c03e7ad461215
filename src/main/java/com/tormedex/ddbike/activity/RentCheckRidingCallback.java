/*
 * Reacts to the rent check run from the main map. A ul_status of 1 opens RidingActivity; every
 * other status, and a failed check, leaves the map screen unchanged.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;
import android.content.Intent;

import com.tormedex.ddbike.callback.RentCheckCallback;
import com.tormedex.ddbike.mode.RentCheckData;

class RentCheckRidingCallback extends RentCheckCallback {
    final MainMapActivity activity;

    RentCheckRidingCallback(MainMapActivity activity, Context context) {
        // The context goes to RentCheckCallback, while the activity is kept separately to start
        // the riding screen.
        super(context);
        this.activity = activity;
    }

    @Override
    public void onRentCheckSuccess(RentCheckData data) {
        if (data.getUl_status() == 1) {
            this.activity.startActivity(new Intent(this.activity, RidingActivity.class));
        }
    }

    @Override
    public void onRentCheckFailed() {

    }
}
