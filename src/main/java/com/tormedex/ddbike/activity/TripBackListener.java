/*
 * Calls finish on the TripActivity held since construction whenever the bound view is clicked.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Just finish the activity
 */
class TripBackListener implements View.OnClickListener {
    final TripActivity activity;

    TripBackListener(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
