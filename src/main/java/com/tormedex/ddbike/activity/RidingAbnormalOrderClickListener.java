/*
 * Opens AbnormalOrderActivity from the riding screen and expects a result back.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

/**
 * Abnormal order click action listener
 */
class RidingAbnormalOrderClickListener implements View.OnClickListener {
    final RidingActivity activity;

    RidingAbnormalOrderClickListener(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Request code 222 is the code the riding activity's onActivityResult receives for this
        // launch.
        activity.startActivityForResult(new Intent(activity.context, AbnormalOrderActivity.class), 222);
    }
}
