/*
 * Handles the WeChat prepay reply. The loading dialog is dismissed in every case. When the success
 * code is 0, the trade number is recorded on the manager and the prepay data goes to
 * sendWeChatRequest, which opens WeChat.
 */
package com.tormedex.ddbike.util;

import android.app.AlertDialog;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.mode.WeChatPreDataInfo;
import com.tormedex.ddbike.mode.WeChatPrePayData;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class WeChatPayCallback extends StringCallback {

    final PaymentManager paymentManager;
    final AlertDialog dialog;

    WeChatPayCallback(PaymentManager paymentManager, AlertDialog dialog) {
        this.paymentManager = paymentManager;
        this.dialog = dialog;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        dialog.dismiss();
    }

    @Override
    public void onResponse(String response, int id) {
        dialog.dismiss();
            LogUtil.logError("devuser", response);
            WeChatPreDataInfo info = new Gson().fromJson(response, WeChatPreDataInfo.class);
            if (info.getSuccess() == 0) {
                WeChatPrePayData data = info.getData();
                // Stored before the request is sent so verifyPayment can later ask about this
                // trade.
                paymentManager.outTradeNo = data.getOut_trade_no();
                paymentManager.sendWeChatRequest(data);
            }
    }

}
