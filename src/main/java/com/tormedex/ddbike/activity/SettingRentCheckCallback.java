/*
 * Ties the shared RentCheckCallback to SettingActivity: a passed rent check makes the settings
 * screen refresh its rent-way text, and a failed check leaves the screen unchanged.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;

import com.tormedex.ddbike.callback.RentCheckCallback;
import com.tormedex.ddbike.mode.RentCheckData;

/**
 * Callback for rent way checking
 */
class SettingRentCheckCallback extends RentCheckCallback {
    final SettingActivity activity;

    SettingRentCheckCallback(SettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onRentCheckSuccess(RentCheckData data) {
        activity.refreshRentWayText();
    }

    @Override
    public void onRentCheckFailed() {
    }
}
