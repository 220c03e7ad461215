/*
 * Redraws the nearby-bike markers on MainMapActivity from the server's list. Both the response
 * path and the error path stop the loading animation, hide loadingView and show bikeCountView.
 * Only a response changes the count and the markers; an error keeps the markers already drawn. On
 * a response, the activity's shared markers list is emptied, with each marker destroyed, before
 * any new marker is added.
 */
package com.tormedex.ddbike.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.tormedex.ddbike.mode.NearByBikesInfo;
import com.tormedex.ddbike.mode.NearbyBikeData;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

class NearbyBikesCallback extends StringCallback {
    final MainMapActivity activity;
    final AnimationDrawable drawable;

    NearbyBikesCallback(MainMapActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void onResponse(String response, int id) {
        updateBikeMarkers(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.bikeCountView.setVisibility(View.VISIBLE);
        this.drawable.stop();
    }

    public void updateBikeMarkers(String response, int id) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.bikeCountView.setVisibility(View.VISIBLE);
        this.drawable.stop();
        Gson gson = new Gson();
        NearByBikesInfo bikesInfo = gson.fromJson(response, NearByBikesInfo.class);
        ArrayList<NearbyBikeData> data = bikesInfo.getData();
        if (data != null) {
            // The count is the list length, so a response with three bikes shows "3" and adds
            // three markers.
            this.activity.bikeCountView.setText(String.valueOf(data.size()));
            // Each marker is destroyed before the list is cleared, so it is taken off the map
            // rather than only dropped from the list.
            for (Marker marker : this.activity.markers) {
                marker.destroy();
            }
            this.activity.markers.clear();
            for (NearbyBikeData bike : data) {
                this.activity.addBikeMarker(bike.getLat(), bike.getLng(), bike);
            }
            return;
        }
        // A missing data array is treated as zero bikes and empties the map.
        this.activity.bikeCountView.setText("0");
        for (Marker marker : this.activity.markers) {
            marker.destroy();
        }
        this.activity.markers.clear();
    }
}
