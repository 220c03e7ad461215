package com.tormedex.ddbike.activity;

import android.app.AlertDialog;

import com.tormedex.common.util.ToastUtil;

/**
 * Delayed task that closes the dialog and reports the cache as cleared
 */
class ClearCacheRunnable implements Runnable {
    final SettingActivity activity;
    final AlertDialog dialog;

    ClearCacheRunnable(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The success message is shown only when this delayed task runs, whatever the clear itself
        // did.
        dialog.dismiss();
        ToastUtil.showToast(activity.context, "清除缓存成功");
    }
}
