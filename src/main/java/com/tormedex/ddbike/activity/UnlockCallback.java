/*
 * Handles the unlock response in RidingActivity. The response is logged and parsed; a success
 * value of 0 schedules UnlockDelayRunnable, and any other value shows a toast with the server's
 * msg. Network errors are only logged.
 */
package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.mode.NormalNetData;
import com.tormedex.common.util.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class UnlockCallback extends StringCallback {
    final RidingActivity activity;

    UnlockCallback(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        handleUnlockResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.logError("applog", e.toString());
    }

    public void handleUnlockResponse(String response, int id) {
        LogUtil.logError("applog", response);
        Gson gson = new Gson();
        NormalNetData data = gson.fromJson(response, NormalNetData.class);
        switch (data.getSuccess()) {
            case 0:
                // The riding fragment appears 1000 ms after a successful unlock, posted on the
                // activity's handler; clearing that handler's callbacks before then cancels it.
                this.activity.handler.postDelayed(new UnlockDelayRunnable(this), 1000L);
                return;
            default:
                ToastUtil.showToast(this.activity, "开锁失败:" + data.getMsg());
                return;
        }
    }
}
