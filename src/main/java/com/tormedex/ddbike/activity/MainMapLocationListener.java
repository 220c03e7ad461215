/*
 * Receives location updates from the AMap location client. Each fix is stored on the
 * application-wide DDApplication instance, not on the activity, so the latest fix replaces the
 * previous one.
 */
package com.tormedex.ddbike.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.tormedex.ddbike.application.DDApplication;

class MainMapLocationListener implements AMapLocationListener {

    final MainMapActivity activity;

    MainMapLocationListener(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        DDApplication.getInstance().setLocation(aMapLocation);
    }
}
