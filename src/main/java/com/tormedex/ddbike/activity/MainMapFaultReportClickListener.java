/*
 * Opens the fault-report screen from the main map and then closes the service popup; the dismiss
 * step is skipped while popupService is null.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

class MainMapFaultReportClickListener implements View.OnClickListener {
    final MainMapActivity activity;

    MainMapFaultReportClickListener(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.context, FaultReportActivity.class));
        if (this.activity.popupService != null) {
            this.activity.popupService.dismiss();
        }
    }
}
