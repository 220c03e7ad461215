/*
 * Calls finish on the ChangeRentWayActivity held since construction each time the bound view is
 * clicked, closing that screen.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Just finish the activity
 */
class ChangeRentWayBackListener implements View.OnClickListener {
    final ChangeRentWayActivity activity;

    ChangeRentWayBackListener(ChangeRentWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
