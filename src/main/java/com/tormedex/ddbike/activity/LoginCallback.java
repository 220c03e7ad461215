/*
 * Completes login for RegisterActivity. A successful response puts the returned user into the
 * application object and its uuid and session into AppPreferences, then closes the screen. A
 * network error is logged and shown as a toast, and the screen stays open.
 */
package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.mode.User;
import com.tormedex.ddbike.mode.UserInfo;
import com.tormedex.ddbike.preference.AppPreferences;
import com.tormedex.ddbike.util.UserManager;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class LoginCallback extends StringCallback {
    final RegisterActivity activity;

    LoginCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        handleLoginResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.logError("applog", "" + e.toString());
        ToastUtil.showToast(activity, "网络异常");
    }

    public void handleLoginResponse(String response, int id) {
        Gson gson = new Gson();
        UserInfo userInfo = gson.fromJson(response, UserInfo.class);
        // Both 0 and 1 count as success here; any other value leaves the activity open with no
        // message shown.
        if (userInfo.getSuccess() == 0 || userInfo.getSuccess() == 1) {
            User user = userInfo.getData();
            DDApplication.getInstance().setUser(user);
            // The uuid and session are taken from the same User object that was just handed to
            // DDApplication, so both places hold the same login.
            AppPreferences.getInstance().setUuid(user.getDd_uuid());
            AppPreferences.getInstance().setSession(user.getDd_session());
            // Both branches finish, so checkBasicRequirements runs only for its side effects.
            if (UserManager.checkBasicRequirements(this.activity)) {
                this.activity.finish();
            } else {
                this.activity.finish();
            }
        }
    }
}
