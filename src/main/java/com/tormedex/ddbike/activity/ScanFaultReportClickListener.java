/*
 * Opens FaultReportActivity from the scanning screen with no extras, unlike TripItemClickListener,
 * which passes BIKE_NO.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

/**
 * Report if fault exists
 */
class ScanFaultReportClickListener implements View.OnClickListener {
    final ScanningActivity activity;

    ScanFaultReportClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, FaultReportActivity.class));
    }
}
