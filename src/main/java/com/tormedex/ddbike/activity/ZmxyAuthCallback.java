package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.ZMXYAuthData;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Callback for zmxy auth
 */
class ZmxyAuthCallback extends StringCallback {
    final ZMXYAcitivy activity;

    ZmxyAuthCallback(ZMXYAcitivy activity) {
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
     * Handles the request from authenticate
     *
     * @param response the response
     * @param id       the id
     */
    public void handleResponse(String response, int id) {
        Gson gson = new Gson();
        ZMXYAuthData dataInfo = gson.fromJson(response, ZMXYAuthData.class);
        // Only success 0 loads the auth url; any other value is ignored without a message.
        switch (dataInfo.getSuccess()) {
            case 0:
                activity.loadUrl(dataInfo.getUrl());
                break;
        }
    }
}
