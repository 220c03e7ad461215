package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * "邀请好友" on the end-of-ride screen: shares the trip.
 */
class EndRidingShareClickListener implements View.OnClickListener {
    final EndRidingActivity activity;

    EndRidingShareClickListener(EndRidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The share link carries tripId, which LastTripCallback sets once the trip loads.
        activity.shareTrip();
    }
}
