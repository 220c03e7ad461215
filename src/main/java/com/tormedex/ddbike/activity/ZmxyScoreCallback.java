/*
 * Handles the score reply for ZMXYAcitivy. A success code of 0 stores the score on the shared user
 * info. If the score is high enough, the screen returns result code 12 and closes; otherwise a
 * toast reports the score as too low. Any other code leaves the screen open, and network failures
 * show a network toast.
 */
package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.mode.ZMXYScoreData;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Callback for Zmxy score request
 */
class ZmxyScoreCallback extends StringCallback {
    final ZMXYAcitivy activity;

    ZmxyScoreCallback(ZMXYAcitivy activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        ToastUtil.showToast(activity, "网络异常");
    }

    /**
     * Handle the score response
     *
     * @param response the response
     * @param id       the id
     */
    public void handleResponse(String response, int id) {
        Gson gson = new Gson();
        ZMXYScoreData dataInfo = gson.fromJson(response, ZMXYScoreData.class);
        switch (dataInfo.getSuccess()) {
            case 0:
                // Stored before the threshold check, so a low score is still saved on the user
                // info.
                DDApplication.getInstance().getUserInfo().setUl_zmxy_score(dataInfo.getZmScore());
                // Strictly greater: a score of 650 is refused and 651 passes.
                if (dataInfo.getZmScore() > 650) {
                    LogUtil.logError("alex", "芝麻认证成功且分数够");
                    // Result code 12 is the code the launching screen receives in
                    // onActivityResult.
                    activity.setResult(12);
                    activity.finish();
                } else {
                    ToastUtil.showToast(activity, "芝麻信用分不足650!");
                }

                break;
        }
    }
}
