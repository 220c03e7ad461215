/*
 * Handles the server's reply to a lock-close request made from RidingActivity. Every outcome first
 * clears the activity's endVerified flag. Success opens EndRidingActivity, stops the bike scanner
 * and finishes the ride screen. A refusal or a network failure schedules MSG_CLOSE_TIMEOUT one
 * second later, and RidingHandler turns that message into a timeout toast if the activity is still
 * closing.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.mode.NormalNetData;
import com.tormedex.common.util.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Callback for close bike
 */
class CloseLockCallback extends StringCallback {
    final RidingActivity activity;

    CloseLockCallback(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.endVerified = false;
        // Network failure is treated like a refused close: the close timeout is queued again after
        // one second.
        activity.sendDelayedMessage(RidingActivity.MSG_CLOSE_TIMEOUT, 1000L);
    }

    /**
     * Handle the response
     *
     * @param response the response
     * @param id       the id
     */
    public void handleResponse(String response, int id) {
        // Cleared before parsing, so the flag is false even if the reply then fails to parse.
        activity.endVerified = false;
        LogUtil.logError("alex", response);
        Gson gson = new Gson();
        NormalNetData dataInfo = gson.fromJson(response, NormalNetData.class);
        // Only 0 counts as closed; any other success code is treated as refused.
        switch (dataInfo.getSuccess()) {
            case 0:
                activity.startActivity(new Intent(activity, EndRidingActivity.class));
                // bikeScanner can be null, so it is stopped only when present.
                if (activity.bikeScanner != null) {
                    activity.bikeScanner.stopScan();
                }
                activity.finish();
                break;
            default:
                // Delay of 1000 ms; RidingHandler acts on MSG_CLOSE_TIMEOUT only while ridingState
                // is still MSG_CLOSING.
                activity.sendDelayedMessage(RidingActivity.MSG_CLOSE_TIMEOUT, 1000L);
                ToastUtil.showToast(activity, "关锁失败:" + dataInfo.getMsg());
                break;
        }
    }
}
