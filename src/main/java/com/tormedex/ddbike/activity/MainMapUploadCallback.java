/*
 * Handles the reply to an upload from the map screen. Success code 0 starts a new rent check
 * through UserManager and shows a toast that the upload succeeded. Any other code shows the server
 * message, and a network failure shows a generic network-error toast.
 */
package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.NormalNetData;
import com.tormedex.ddbike.util.UserManager;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class MainMapUploadCallback extends StringCallback {

    final MainMapActivity activity;

    MainMapUploadCallback(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        ToastUtil.showToast(activity.context, "网络异常");
    }

    public void handleResponse(String response, int id) {
        NormalNetData netData = new Gson().fromJson(response, NormalNetData.class);
        if (netData.getSuccess() == 0) {
            UserManager.checkRent(new MainMapUploadRentCheckCallback(this, activity));
            ToastUtil.showToast(activity.context, "上传成功");
        } else {
            ToastUtil.showToast(activity.context, netData.getMsg());
        }
    }
}
