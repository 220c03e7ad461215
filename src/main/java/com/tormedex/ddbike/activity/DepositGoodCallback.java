/*
 * Fills RentWayActivity with the deposit item returned by the server. Gson parses the response,
 * the item id goes into depositGoodsId for the activity's later use, and the price is shown in
 * moneyText. A failed request does nothing, so both fields keep whatever they held before.
 */
package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.ddbike.mode.DepositGoodDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class DepositGoodCallback extends StringCallback {
    final RentWayActivity activity;

    DepositGoodCallback(RentWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        bindDepositGood(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    public void bindDepositGood(String response, int id) {
        Gson gson = new Gson();
        DepositGoodDataInfo dataInfo = gson.fromJson(response, DepositGoodDataInfo.class);
        this.activity.depositGoodsId = dataInfo.getData().getGd_id();
        // The raw gd_price is divided by 100 before the unit character is appended.
        this.activity.moneyText.setText((dataInfo.getData().getGd_price() / 100) + "元");
    }
}
