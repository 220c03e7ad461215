/*
 * Opens FaultReportActivity for a tapped trip, passing that trip's bike serial under the "BIKE_NO"
 * extra.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

import com.tormedex.ddbike.listener.OnTripClickListener;

/**
 * Trip item click action listener
 */
class TripItemClickListener implements OnTripClickListener {
    final TripActivity activity;

    TripItemClickListener(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTripClick(View view, int position) {
        Intent intent = new Intent(activity.context, FaultReportActivity.class);
        // position indexes activity.trips directly, so the list must match what the adapter shows;
        // an index past its end throws.
        intent.putExtra("BIKE_NO", activity.trips.get(position).getBike_serial());
        activity.context.startActivity(intent);
    }
}
