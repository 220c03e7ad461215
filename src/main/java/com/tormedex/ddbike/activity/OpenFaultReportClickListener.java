/*
 * Click handler on the number input screen that opens FaultReportActivity with no extras, using
 * the activity's stored context.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

class OpenFaultReportClickListener implements View.OnClickListener {

    final InputNumberActivity activity;

    OpenFaultReportClickListener(InputNumberActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v){
        activity.startActivity(new Intent(activity.context, FaultReportActivity.class));
    }
}
