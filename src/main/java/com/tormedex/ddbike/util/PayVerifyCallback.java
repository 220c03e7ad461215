/*
 * Turns the payverify reply into an EventBus event. A success code of 0 posts the server's
 * PayResultData unchanged. A network error or any other success code posts a new PayResultData
 * with status 0. Each verify request therefore yields one event for the payment screens.
 */
package com.tormedex.ddbike.util;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.mode.PayResultData;
import com.tormedex.ddbike.mode.PayResultDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

class PayVerifyCallback extends StringCallback {

    final PaymentManager paymentManager;

    PayVerifyCallback(PaymentManager paymentManager) {
        this.paymentManager = paymentManager;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        PayResultData resultData = new PayResultData();
        resultData.setStatus(0);
        EventBus.getDefault().post(resultData);
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.logError("devuser", response);
        PayResultDataInfo info = new Gson().fromJson(response, PayResultDataInfo.class);
        if (info.getSuccess() == 0) {
            // The data object is posted as parsed, carrying whatever status the server set.
            EventBus.getDefault().post(info.getData());
        } else {
            PayResultData resultData = new PayResultData();
            resultData.setStatus(0);
            EventBus.getDefault().post(resultData);
        }
    }

}
