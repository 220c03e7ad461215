/*
 * Opens FaultReportActivity from the riding screen using the activity's context field. No extras
 * are passed, unlike the launch from TripItemClickListener.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

/**
 * Report fault if some issues happens
 */
class RidingFaultReportClickListener implements View.OnClickListener {
    final RidingActivity activity;

    RidingFaultReportClickListener(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, FaultReportActivity.class));
    }
}
