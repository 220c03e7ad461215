/*
 * Handles the reply to a bike reservation on the map screen. After logging the reply and closing
 * the dialog, success code 0 stores the reservation id and bike number and starts a 600-second
 * countdown on the activity handler. It then switches the panels to the reserved state. Code 999
 * opens NoRegisterActivity, and any other code shows the message as a toast.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.BikeReserveData;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class MainMapReserveCallback extends StringCallback {

    final MainMapActivity mapActivity;
    final AlertDialog dialog;

    MainMapReserveCallback(MainMapActivity activity, AlertDialog dialog) {
        this.mapActivity = activity;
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
        BikeReserveData bikeReserveData = new Gson().fromJson(response, BikeReserveData.class);
        if (bikeReserveData.getSuccess() == 0) {
            mapActivity.bikeReserveId = bikeReserveData.getBikereserveid();
            mapActivity.orderNumberView.setText(bikeReserveData.getBikeno());
            // The countdown is a field on the activity that the runnable decrements; 600 is shown
            // first as 10:00.
            mapActivity.reserveSecondsLeft = 600;
            // post runs the first tick right away; the runnable then reposts itself every second
            // until the count drops below zero or a cancel clears the handler.
            mapActivity.handler.post(new ReserveCountdownRunnable(this));

            mapActivity.orderLayout.setVisibility(View.VISIBLE);
            mapActivity.normalOrderLayout.setVisibility(View.GONE);

            mapActivity.orderView.setVisibility(View.GONE);
            mapActivity.onOrderLayout.setVisibility(View.VISIBLE);
        } else if (bikeReserveData.getSuccess() == 999) {
            mapActivity.startActivity(new Intent(mapActivity, NoRegisterActivity.class));
        } else {
            ToastUtil.showToast(mapActivity, bikeReserveData.getMsg());
        }
    }
}
