/*
 * Parses a deposit-goods reply as DepositGoodDataInfo and stores its goods id in the activity's
 * depositGoodsId field. Request failures are ignored, so that field keeps whatever value it had
 * before.
 */
package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.ddbike.mode.DepositGoodDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Callback for deposit good requests
 */
class ChangeRentWayDepositGoodCallback extends StringCallback {
    final ChangeRentWayActivity activity;

    ChangeRentWayDepositGoodCallback(ChangeRentWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }

    public void handleResponse(String response, int id) {
        // A malformed body makes Gson throw here, before the field is touched.
        DepositGoodDataInfo dataInfo = new Gson().fromJson(response, DepositGoodDataInfo.class);
        // A null data object would throw here.
        activity.depositGoodsId = dataInfo.getData().getGd_id();
    }
}
