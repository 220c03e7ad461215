/*
 * Handles the reply to the rent lookup that InputNumberTextWatcher sends once ten characters are
 * typed. The loading dialog it receives is dismissed on both error and response. With success code
 * 0 and a bl_status of 1 or 2, it opens RidingActivity with the bike's mac and uuid and closes the
 * number screen. Other statuses show a refusal toast, and other codes toast the server message.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.BikeData;
import com.tormedex.ddbike.mode.BikeDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class BikeInfoCallback extends StringCallback {

    /**
     * Gives access to the number input activity, whose context is used for every toast and for
     * starting the ride screen.
     */
    final InputNumberTextWatcher parentWatcher;
    /**
     * The loading dialog that was shown before the request; this callback is responsible for
     * closing it on every outcome.
     */
    final AlertDialog dialog;

    BikeInfoCallback(InputNumberTextWatcher parentWatcher, AlertDialog dialog) {
        this.parentWatcher = parentWatcher;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        dialog.dismiss();
    }

    public void handleResponse(String response, int id) {
        LogUtil.logError("wangwu", response);
        dialog.dismiss();
        BikeDataInfo bikeDataInfo = new Gson().fromJson(response, BikeDataInfo.class);
        if (bikeDataInfo.getSuccess() == 0) {
            BikeData bikeData = bikeDataInfo.getData();
            // Only statuses 1 and 2 let the ride start; for example, status 3 falls through to the
            // "cannot be rented" toast below.
            if (bikeData.getBl_status() == 1 || bikeData.getBl_status() == 2) {
                Intent intent = new Intent(parentWatcher.activity.context, RidingActivity.class);
                intent.putExtra("mac", bikeData.getBl_mac());
                intent.putExtra("uuid", bikeData.getBl_uuid());
                parentWatcher.activity.startActivity(intent);
                // Finishing the number screen means the ride screen replaces it in the back stack
                // rather than sitting on top of it.
                parentWatcher.activity.finish();
            } else {
                ToastUtil.showToast(parentWatcher.activity.context, "该车辆不能租");
            }
        } else {
            ToastUtil.showToast(parentWatcher.activity.context, bikeDataInfo.getMsg());
        }
    }
}
