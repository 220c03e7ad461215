/*
 * Runs the Alipay SDK call on the worker thread that PaymentManager.startAlipay creates. It then
 * posts a PayResultData with status 5 on the default EventBus.
 */
package com.tormedex.ddbike.util;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tormedex.ddbike.mode.PayResultData;

import org.greenrobot.eventbus.EventBus;

class AlipayRunnable implements Runnable {

    final PaymentManager paymentManager;
    final Activity activity;
    final String orderStr;

    AlipayRunnable(PaymentManager paymentManager, Activity activity, String orderStr) {
        this.paymentManager = paymentManager;
        this.activity = activity;
        this.orderStr = orderStr;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        // The payV2 result is discarded. Status 5 is posted whatever the outcome, leaving
        // confirmation to verifyPayment.
        alipay.payV2(orderStr, true);

        PayResultData resultData = new PayResultData();
        resultData.setStatus(5);

        // The event is posted from the worker thread, so each subscriber's EventBus thread mode
        // decides where it is handled.
        EventBus.getDefault().post(resultData);
    }

}
