/*
 * Handles the server's reply to the Alipay order request made by PaymentManager.requestAlipay. The
 * loading dialog is dismissed on error and on success. When the reply parses and its success code
 * is 0, the trade number is stored on the manager and the order data goes to startAlipay.
 */
package com.tormedex.ddbike.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.mode.AlipayData;
import com.tormedex.ddbike.mode.AlipayDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class AlipayCallback extends StringCallback {

    final PaymentManager paymentManager;
    final AlertDialog dialog;
    final Activity activity;

    AlipayCallback(PaymentManager paymentManager, AlertDialog dialog, Activity activity) {
        this.paymentManager = paymentManager;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        dialog.dismiss();
    }

    @Override
    public void onResponse(String response, int id) {
        dialog.dismiss();
            LogUtil.logError("devuser", response);
            AlipayDataInfo info = new Gson().fromJson(response,
                    AlipayDataInfo.class);
            // A null parse result or any success code other than 0 ends the flow here, with no
            // event posted.
            if (null != info && info.getSuccess() == 0) {
                AlipayData data = info.getData();
                // The trade number is saved before the SDK is started so that verifyPayment later
                // queries this order.
                paymentManager.outTradeNo = data.getOut_trade_no();
                paymentManager.startAlipay(data, activity);
            }
    }

}
