/*
 * Decides whether the map screen may start a rental after a rent check. Either outcome closes the
 * loading dialog. On success, the current user must pass three checks in order before
 * ScanningActivity opens: a score of at least 40, no pending refund with auth type 1, and
 * UserManager.checkFullRequirements.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.callback.RentCheckCallback;
import com.tormedex.ddbike.mode.RentCheckData;
import com.tormedex.ddbike.util.UserManager;

class MainMapRentCheckCallback extends RentCheckCallback {

    final MainMapActivity mapActivity;
    final AlertDialog dialog;

    MainMapRentCheckCallback(MainMapActivity activity, Context context, AlertDialog dialog) {
        super(context);
        this.mapActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onRentCheckSuccess(RentCheckData rentCheckData) {
        dialog.dismiss();
        // For example, a score of 39 stops here with a toast, while 40 goes on to the refund test.
        if (UserManager.getCurrentUser().getUl_score() < 40) {
            ToastUtil.showToast(mapActivity, "信用分不足！无法借车");
        } else {
            if (UserManager.getCurrentUser().getUl_refund() == 1 && UserManager.getCurrentUser().getUl_auth_type() == 1) {
                ToastUtil.showToast(mapActivity, "押金退款中，无法租车");
            } else {
                if (UserManager.checkFullRequirements(mapActivity)) {
                    mapActivity.startActivity(new Intent(mapActivity, ScanningActivity.class));
                }
            }
        }
    }

    @Override
    public void onRentCheckFailed() {
        dialog.dismiss();
    }
}
