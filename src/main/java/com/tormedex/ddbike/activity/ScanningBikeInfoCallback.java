/*
 * Handles the bike-info lookup made after a code is scanned. The progress dialog is closed on
 * every outcome. A successful reply is stored as the activity's pendingBike, and riding starts
 * only when the bike's bl_status is 1 or 2 and enableBluetooth returns true. Any other success
 * code shows the server's message.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.BikeDataInfo;
import com.tormedex.ddbike.util.BikeScanner;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Callback for bike info request
 */
class ScanningBikeInfoCallback extends StringCallback {
    final ScanningActivity activity;
    final AlertDialog dialog;

    ScanningBikeInfoCallback(ScanningActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A network failure only closes the dialog; no toast is shown.
        dialog.dismiss();
    }

    /**
     * Handle the response
     *
     * @param response the response
     * @param id       the id
     */
    public void handleResponse(String response, int id) {
        LogUtil.logError("alex", response);
        // Closed before parsing, so the dialog goes away even when the body cannot be parsed.
        dialog.dismiss();

        Gson gson = new Gson();
        BikeDataInfo bikeDataInfo = gson.fromJson(response, BikeDataInfo.class);
        if (bikeDataInfo.getSuccess() == 0) {
            // Stored even when the status then blocks riding, so pendingBike can hold a bike that
            // was not started.
            activity.pendingBike = bikeDataInfo.getData();
            // ready to start to riding
            if ((activity.pendingBike.getBl_status() == 1 || activity.pendingBike.getBl_status() == 2)) {
                // A throwaway scanner, built with a null second argument, used only for its
                // enableBluetooth check.
                BikeScanner scanner = new BikeScanner(activity.context, null);
                if (scanner.enableBluetooth(activity)) {
                    activity.startRiding(activity.pendingBike);
                }
            }
        } else {
            ToastUtil.showToast(activity.context, bikeDataInfo.getMsg());
        }
    }
}
