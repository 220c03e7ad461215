/*
 * Drives a payment for an order code. requestAlipay and requestWeChatPay show a loading dialog and
 * fetch order data from the server. Their callbacks store outTradeNo and then either run the
 * Alipay SDK on a new thread or send a WeChat PayReq. verifyPayment then asks the server about
 * outTradeNo, and PayVerifyCallback posts the outcome on EventBus. The paid flag is only stored
 * and returned for callers.
 */
package com.tormedex.ddbike.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.mode.AlipayData;
import com.tormedex.ddbike.mode.WeChatPrePayData;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class PaymentManager {

    void startAlipay(final AlipayData data, final Activity activity) {
        final String orderStr = data.getOrderStr();   //订单信息
        Runnable payRunnable = new AlipayRunnable(this, activity, orderStr);
        // Each call starts a fresh thread so the SDK call does not run on the calling thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    void sendWeChatRequest(WeChatPrePayData data) {
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        // The package value is fixed; every other field is copied from the server's prepay data.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getSign();
        DDApplication.getInstance().getWxApi().sendReq(request);
    }

    private Context context;
    private boolean paid;
    /**
     * Counts verifyPayment calls and is never reset in this class, so one instance sends at most
     * two verify requests.
     */
    private int retryCount;
    /**
     * Package-private so AlipayCallback and WeChatPayCallback can set it from the prepay reply.
     */
    String outTradeNo;

    public PaymentManager(Context context) {
        this.context = context;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void requestWeChatPay(String code) {
        AlertDialog dialog = Dialogs.showLoadingDialog(context);
        // The order code is sent as gd_id; the dialog is passed along so the callback can dismiss
        // it.
        HttpRequests.newGetRequest("https://api.shareride.example/app/wechatPrePay")
                .addParams("gd_id", code)
                .build()
                .execute(new WeChatPayCallback(this, dialog));
    }

    public void requestAlipay(String code, Activity activity) {
        AlertDialog dialog = Dialogs.showLoadingDialog(context);
        HttpRequests.newGetRequest("https://api.shareride.example/app/alipay")
                .addParams("gd_id", code)
                .build()
                .execute(new AlipayCallback(this, dialog, activity));
    }

    public void verifyPayment() {
        // Incremented before the check, so calls one and two send requests and a third call does
        // nothing.
        retryCount++;
        if (retryCount <= 2) {
            HttpRequests.newGetRequest("https://api.shareride.example/app/payverify")
                    .addParams("out_trade_no", outTradeNo)
                    .build()
                    .execute(new PayVerifyCallback(this));
        }
    }
}
