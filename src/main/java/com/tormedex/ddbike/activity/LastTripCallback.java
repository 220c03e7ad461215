/*
 * Handles the last-trip request's string response. It parses the response as JSON with Gson and,
 * when the success code is 0, fills the end-of-ride activity's views and its tripId field. A
 * network error is only logged, so the views keep whatever text they showed before.
 */
package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.mode.LastTripData;
import com.tormedex.ddbike.mode.LastTripDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Fills the end-of-ride screen from the trip just ended: ride time, bike number, cost and the trip
 * id the share link carries.
 */
class LastTripCallback extends StringCallback {
    final EndRidingActivity activity;

    LastTripCallback(EndRidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.logError("applog", e.toString());
    }

    @Override
    public void onResponse(String response, int id) {
        LastTripDataInfo lastTripDataInfo = new Gson().fromJson(response, LastTripDataInfo.class);
        // Any non-zero success code leaves every view and tripId untouched.
        if (lastTripDataInfo.getSuccess() == 0) {
            LastTripData lastTripData = lastTripDataInfo.getData();
            activity.rideTimeText.setText(lastTripData.getDuration());
            activity.bikeNumberText.setText(lastTripData.getBikeno());
            activity.payInfoText.setText(lastTripData.getCost());
            // Stored on the activity rather than shown, so it is set only after a successful
            // response.
            activity.tripId = lastTripData.getTripuuid();
        }
    }
}
