/*
 * Receives the result of a rent-way change request for ChangeRentWayActivity and closes the
 * progress dialog passed in with it, whether the call failed or was answered. A reply is parsed as
 * NormalNetData and reported in a toast.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;

import com.google.gson.Gson;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.NormalNetData;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Callback when the rent way changed
 */
class ChangeRentWayCallback extends StringCallback {
    final ChangeRentWayActivity activity;
    final AlertDialog dialog;

    ChangeRentWayCallback(ChangeRentWayActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        dialog.dismiss();
        ToastUtil.showToast(activity, "更改失败");
    }

    /**
     * Handle the changes
     *
     * @param response the response
     * @param id       the id
     */
    public void handleResponse(String response, int id) {
        // The dialog is closed before parsing, so it goes away even if the reply cannot be parsed.
        dialog.dismiss();
        NormalNetData data = new Gson().fromJson(response, NormalNetData.class);
        // A success code of 0 shows the fixed success text; any other code shows the server's own
        // message.
        ToastUtil.showToast(activity, data.getSuccess() == 0 ? "更改成功" : data.getMsg());
    }
}
