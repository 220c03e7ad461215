/*
 * Finishes RentWayActivity when its back view is clicked, with no other change.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class RentWayBackListener implements View.OnClickListener {
    final RentWayActivity activity;

    RentWayBackListener(RentWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
