/*
 * Checks whether the user already holds a reservation and, if so, restores it on the map screen.
 * On success code 0, if the reservation popup is not yet visible, it shows the popup and replans
 * the walking route from saved points. It also fills in the id and bike number, works out the
 * seconds left from the expiry time and starts ReserveStatusCountdownRunnable. Any other code
 * hides the popup. Network errors are ignored, so the screen keeps its current state.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.preference.AppPreferences;
import com.tormedex.ddbike.mode.BikeReserveIdDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Call;

class ReserveStatusCallback extends StringCallback {

    final MainMapActivity activity;

    ReserveStatusCallback(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    public void handleResponse(String response, int id) {
        LogUtil.logError("wangwu", response);
        BikeReserveIdDataInfo bikeReserveIdDataInfo = new Gson().fromJson(response, BikeReserveIdDataInfo.class);
        if (bikeReserveIdDataInfo.getSuccess() == 0) {
            // Once the popup is showing, later successful replies neither replan the route nor
            // post a second countdown.
            if (activity.popupOrderLayout.getVisibility() != View.VISIBLE) {
                activity.popupOrderLayout.setVisibility(View.VISIBLE);
                // The saved route is a comma-separated string. Only exactly four parts, passed in
                // order to planWalkRoute, produce a route; any other count skips routing and
                // everything else still runs.
                String[] locInfo = AppPreferences.getInstance().getRoutePoints().split(",");
                if (locInfo.length == 4) {
                    activity.planWalkRoute(
                            Double.valueOf(locInfo[0]),
                            Double.valueOf(locInfo[1]),
                            Double.valueOf(locInfo[2]),
                            Double.valueOf(locInfo[3]));
                }
                BikeReserveIdDataInfo.BikereserveidData bikereserveidData = bikeReserveIdDataInfo.getData();
                activity.bikeReserveId = bikereserveidData.getBr_uuid();
                activity.orderNumberView.setText(bikereserveidData.getBikeno());
                // The server sends the expiry in 24-hour time.
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // 500 is the fallback that stays in place when the expiry time cannot be parsed.
                activity.reserveSecondsLeft = 500;
                try {
                    // The time is parsed in the device's default time zone. For example, an expiry
                    // 90 seconds ahead gives 90, shown as 1:30. An expiry already past gives a
                    // negative value, so the first tick resets the panel immediately.
                    long countdown = sfd.parse(bikereserveidData.getBr_expritime()).getTime();
                    // remaining seconds until the reservation expires
                    activity.reserveSecondsLeft = (int) ((countdown - System.currentTimeMillis()) / 1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This countdown shares reserveSecondsLeft and the handler with the
                // new-reservation flow, so a cancel that clears the handler stops it as well.
                activity.handler.post(new ReserveStatusCountdownRunnable(this));

                activity.orderLayout.setVisibility(View.VISIBLE);
                activity.normalOrderLayout.setVisibility(View.GONE);
                activity.orderView.setVisibility(View.GONE);
                activity.onOrderLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A reply without a reservation only hides the popup and leaves the order panels and
            // reservation id as they are.
            if (activity.popupOrderLayout.getVisibility() != View.GONE) {
                activity.popupOrderLayout.setVisibility(View.GONE);
            }
        }
    }
}
