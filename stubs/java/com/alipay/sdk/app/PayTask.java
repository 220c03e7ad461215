/*
 * Stand-in for the Alipay SDK's PayTask, a billing service. No payment can be made here, so every
 * order stays unpaid: payV2 answers as Alipay does when the user leaves the cashier, with
 * resultStatus 6001.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
        // The activity would host Alipay's cashier, which the stand-in does not show.
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Unlike the SDK, orderInfo is never read.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
