package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

/**
 * "余额充值" on the end-of-ride screen: opens the top-up screen.
 */
class PayClickListener implements View.OnClickListener {
    final EndRidingActivity activity;

    PayClickListener(EndRidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The end-of-ride screen stays underneath, so returning from top-up lands back here.
        activity.startActivity(new Intent(activity.context, PayActivity.class));
    }
}
