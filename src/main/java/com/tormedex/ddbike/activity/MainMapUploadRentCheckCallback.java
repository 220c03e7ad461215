/*
 * Receives the rent check that MainMapUploadCallback starts after a successful upload. Both the
 * success and the failure handler are empty, so the result triggers nothing further here.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;

import com.tormedex.ddbike.callback.RentCheckCallback;
import com.tormedex.ddbike.mode.RentCheckData;

class MainMapUploadRentCheckCallback extends RentCheckCallback {

    final MainMapUploadCallback parentCallback;

    MainMapUploadRentCheckCallback(MainMapUploadCallback parentCallback, Context context) {
        super(context);
        this.parentCallback = parentCallback;
    }

    @Override
    public void onRentCheckSuccess(RentCheckData rentCheckData) {
    }

    @Override
    public void onRentCheckFailed() {

    }
}
