/*
 * Runs RidingActivity's delayed timeout and state messages on the looper of the thread that
 * creates this handler. Messages are dispatched on arg1, not what. Each case acts only when
 * ridingState still matches, so a message queued before a state change has no effect.
 */
package com.tormedex.ddbike.activity;

import android.os.Handler;
import android.os.Message;

import com.tormedex.common.util.ToastUtil;

/**
 * The handler to handle a few actions
 */
class RidingHandler extends Handler {
    final RidingActivity activity;

    RidingHandler(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A message whose arg1 equals none of the constants is ignored.
        switch (msg.arg1) {
            // finish current activity
            case RidingActivity.MSG_RIDING:
                // Finishes the ride screen only while ridingState is MSG_OPEN_TIMEOUT; in any
                // other state the message does nothing.
                if (activity.ridingState == RidingActivity.MSG_OPEN_TIMEOUT) {
                    activity.finish();
                }
                break;
            // close bike timeout
            case RidingActivity.MSG_CLOSE_TIMEOUT:
                // Acts only while ridingState is MSG_CLOSING, so a delayed close timeout that
                // arrives after the state has moved on is dropped.
                if (activity.ridingState == RidingActivity.MSG_CLOSING) {
                    ToastUtil.showToast(activity, "关锁时间超时");
                    activity.onCloseFinished();
                }
                break;
            // open bike timeout
            case RidingActivity.MSG_OPEN_TIMEOUT:
                if (activity.ridingState == RidingActivity.MSG_OPEN_TIMEOUT) {
                    ToastUtil.showToast(activity, "开锁时间超时");
                    activity.onCloseConfirmed();
                }
                break;
            case RidingActivity.MSG_CLOSE_DONE:
                if (activity.ridingState == RidingActivity.MSG_CLOSING) {
                    activity.showRidingFragment();
                }
                break;
            default:
                break;
        }
    }
}
