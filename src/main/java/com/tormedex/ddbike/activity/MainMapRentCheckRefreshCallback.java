/*
 * Rent-check callback used before the map's service popup. Either outcome dismisses the loading
 * dialog, and only a successful check calls showServicePopup, so a failed check leaves the popup
 * closed.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.content.Context;

import com.tormedex.ddbike.callback.RentCheckCallback;
import com.tormedex.ddbike.mode.RentCheckData;

class MainMapRentCheckRefreshCallback extends RentCheckCallback {

    final MainMapActivity mapActivity;
    final AlertDialog dialog;

    MainMapRentCheckRefreshCallback(MainMapActivity activity, Context context, AlertDialog dialog) {
        super(context);
        this.mapActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onRentCheckSuccess(RentCheckData rentCheckData) {
        dialog.dismiss();
        mapActivity.showServicePopup();
    }

    @Override
    public void onRentCheckFailed() {
        dialog.dismiss();
    }
}
