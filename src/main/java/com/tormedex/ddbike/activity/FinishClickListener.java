/*
 * A click listener that holds the end-of-ride activity and calls finish on it, closing that
 * screen.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Closes the end-of-ride screen.
 */
class FinishClickListener implements View.OnClickListener {
    final EndRidingActivity activity;

    FinishClickListener(EndRidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
