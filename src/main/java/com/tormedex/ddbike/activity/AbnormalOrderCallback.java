/*
 * Handles the reply to the last-trip request for AbnormalOrderActivity. Gson parses the JSON body
 * into LastTripDataInfo. A success code of 0 stores the trip data on the activity and builds its
 * fragments. Any other code shows the server message as a toast.
 */
package com.tormedex.ddbike.activity;

import android.util.Log;

import com.google.gson.Gson;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.LastTripDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class AbnormalOrderCallback extends StringCallback {

    final AbnormalOrderActivity activity;

    AbnormalOrderCallback(AbnormalOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A failed request is only logged, so the activity keeps what it already shows and
        // setupFragments is not called.
        Log.i("zhaoliu", "onError: " + e);

    }

    public void handleResponse(String response, int id) {
        Log.i("zhaoliu", "onResponse: " + response);

        LastTripDataInfo lastTripDataInfo = new Gson().fromJson(response, LastTripDataInfo.class);
        // A success value of 0 stores the trip before showing it, since setupFragments reads that
        // field.
        if (lastTripDataInfo.getSuccess() == 0) {
            activity.lastTrip = lastTripDataInfo.getData();
            activity.setupFragments();
        } else {
            ToastUtil.showToast(activity, lastTripDataInfo.getMsg());
        }
    }
}
