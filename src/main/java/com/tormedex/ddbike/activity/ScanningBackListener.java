/*
 * A click listener that holds the scanning activity, so a tap closes that screen and returns to
 * the previous one.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Just finish the activity
 */
class ScanningBackListener implements View.OnClickListener {
    final ScanningActivity activity;

    ScanningBackListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
