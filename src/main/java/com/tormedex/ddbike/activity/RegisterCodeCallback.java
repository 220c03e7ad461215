package com.tormedex.ddbike.activity;

import android.app.AlertDialog;

import com.tormedex.common.util.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Verification code request. On error it re-enables sending so the user can retry. On success it
 * only logs and closes the dialog.
 */
class RegisterCodeCallback extends StringCallback {
    final RegisterActivity activity;
    final AlertDialog dialog;

    RegisterCodeCallback(RegisterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response, int id) {
        onCodeResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        this.dialog.dismiss();
        // The countdown is stopped, so its next tick does not block sending again.
        this.activity.handler.removeCallbacksAndMessages(null);
        this.activity.setSendButtonState(true);
        this.activity.sendSmsText.setClickable(true);
        // canSendSms is reset together with the button state, so sending is allowed again.
        this.activity.canSendSms = true;
    }

    public void onCodeResponse(String response, int id) {
        LogUtil.logError("applog", response);
        dialog.dismiss();
    }
}
