package com.tormedex.ddbike.listener;

import android.view.View;

/**
 * Click on a trip row, with the trip's position.
 */
public interface OnTripClickListener {
    /**
     * Passes the clicked row view along with the trip's index.
     */
    void onTripClick(View view, int position);
}
