/*
 * Finishes RentWayActivity on click, the same action as RentWayBackListener.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class RentWayCloseListener implements View.OnClickListener {
    final RentWayActivity activity;

    RentWayCloseListener(RentWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
