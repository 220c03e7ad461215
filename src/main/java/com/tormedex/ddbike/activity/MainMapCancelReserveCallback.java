/*
 * Handles the reply to a reservation cancel request on the map screen. The loading dialog is
 * dismissed first in every case. Success code 0 clears the reservation id, drops every pending
 * task on the handler and returns the order panels to their normal state. Any other code shows the
 * message as a toast and passes the code to UserManager.handleErrorCode.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.view.View;

import com.google.gson.Gson;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.NormalNetData;
import com.tormedex.ddbike.util.UserManager;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class MainMapCancelReserveCallback extends StringCallback {

    final MainMapActivity mapActivity;
    final AlertDialog dialog;

    MainMapCancelReserveCallback(MainMapActivity activity, AlertDialog dialog) {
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
        dialog.dismiss();
        NormalNetData normalNetData = new Gson().fromJson(response, NormalNetData.class);
        // If parsing yields null, for example from an empty body, neither branch runs and the user
        // sees no message.
        if (normalNetData != null && normalNetData.getSuccess() == 0) {
            //清除任务
            mapActivity.bikeReserveId = null;
            // Passing null removes all callbacks and messages on the handler, which stops the
            // countdown runnable from posting itself again; any other task on this handler is
            // dropped too.
            mapActivity.handler.removeCallbacksAndMessages(null);

            mapActivity.orderView.setVisibility(View.VISIBLE);
            mapActivity.onOrderLayout.setVisibility(View.GONE);
            mapActivity.normalOrderLayout.setVisibility(View.VISIBLE);
            mapActivity.orderLayout.setVisibility(View.GONE);


            mapActivity.popupOrderLayout.setVisibility(View.GONE);

        } else if (normalNetData != null) {
            ToastUtil.showToast(mapActivity, normalNetData.getMsg());
            UserManager.handleErrorCode(mapActivity, normalNetData.getSuccess());
        }
    }
}
