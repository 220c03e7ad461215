package com.tormedex.ddbike.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.mode.RentCheckData;
import com.tormedex.ddbike.util.UserManager;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Answer of /app/rentcheck. On success 0 the fresh user data replaces the cached user before the
 * success hook runs; other codes go to UserManager.handleErrorCode (999: not logged in), then the
 * failure hook, as does a network error.
 */
public abstract class RentCheckCallback extends StringCallback {

    private final Context context;

    public RentCheckCallback(Context context) {
        this.context = context;
    }

    public abstract void onRentCheckSuccess(RentCheckData data);

    public abstract void onRentCheckFailed();

    @Override
    public void onResponse(String response, int id) {
        // A body that is not JSON throws here; no hook runs.
        RentCheckDataInfo info = new Gson().fromJson(response, RentCheckDataInfo.class);
        if (info.success == 0) {
            // The user is replaced before the hook, so the hook and anything it calls read the
            // fresh data.
            DDApplication.getInstance().setUser(info.data);
            onRentCheckSuccess(info.data);
        } else {
            // The error code is handled first; the failure hook runs after it.
            UserManager.handleErrorCode(context, info.success);
            onRentCheckFailed();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A network error skips handleErrorCode; only the failure hook runs.
        LogUtil.logError("RentCheckCallback", e.toString());
        onRentCheckFailed();
    }

    /** The rentcheck wrapper: {success, msg, data}. */
    private static class RentCheckDataInfo {
        /**
         * Names match the JSON keys; Gson fills the private fields by reflection.
         */
        int success;
        String msg;
        RentCheckData data;
    }
}
