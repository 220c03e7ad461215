/*
 * Forwards the data of a successful WeChat query reply to WeChatPayHandler.handleResult. Network
 * errors and replies whose success code is not 0 are dropped without notice.
 */
package com.tormedex.ddbike.util;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.mode.WeChatPreDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class WeChatQueryCallback extends StringCallback {

    final WeChatPayHandler handler;

    WeChatQueryCallback(WeChatPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }

    @Override
    public void onResponse(String response, int id) {
            LogUtil.logError("devuser", response);
            WeChatPreDataInfo info = new Gson().fromJson(response, WeChatPreDataInfo.class);
            if (info.getSuccess() == 0) {
                handler.handleResult(info.getData());
            }
    }

}
