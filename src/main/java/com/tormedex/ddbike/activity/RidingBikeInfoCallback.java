/*
 * Loads the current bike's lock details into RidingActivity. The response is logged and parsed
 * with Gson, and on a success value of 0 bl_uuid and bl_mac are stored in the activity's uuid and
 * mac fields.
 */
package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.mode.BikeData;
import com.tormedex.ddbike.mode.BikeDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class RidingBikeInfoCallback extends StringCallback {
    final RidingActivity activity;

    RidingBikeInfoCallback(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        bindBikeData(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.logError("applog", e.toString());
    }

    public void bindBikeData(String response, int id) {
        LogUtil.logError("applog", response);
        Gson gson = new Gson();
        BikeDataInfo bikeDataInfo = gson.fromJson(response, BikeDataInfo.class);
        // Any other success value, and a network error that is only logged, leave uuid and mac at
        // their previous values.
        if (bikeDataInfo.getSuccess() == 0) {
            BikeData bikeData = bikeDataInfo.getData();
            this.activity.uuid = bikeData.getBl_uuid();
            this.activity.mac = bikeData.getBl_mac();
        }
    }
}
