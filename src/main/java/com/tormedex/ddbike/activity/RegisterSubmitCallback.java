/*
 * Handles the registration response. The progress dialog is dismissed on success and on error
 * alike. A success value of 0 then moves on to login with the phone number stored in
 * RegisterActivity, and any other value shows the server's msg as a toast.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;

import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSubmitCallback extends StringCallback {
    final RegisterActivity activity;
    final AlertDialog dialog;

    RegisterSubmitCallback(RegisterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response, int id) {
        handleRegisterResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        this.dialog.dismiss();
    }

    public void handleRegisterResponse(String response, int id) {
        LogUtil.logError("applog", response);
        this.dialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt and getString throw JSONException when a key is missing or has the wrong
            // type. The catch below only prints the stack trace, so such a response leaves the
            // screen with no message.
            int success = jsonObject.getInt("success");
            if (success == 0) {
                this.activity.login(this.activity.phone);
            } else {
                ToastUtil.showToast(this.activity, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
