/*
 * Forwards a trip-row click and its bound position to the adapter's listener. It has no null
 * check, so it must only be installed when that listener is set, as TripAdapter does.
 */
package com.tormedex.ddbike.adapter;

import android.view.View;

class TripActionClickListener implements View.OnClickListener {
    final TripAdapter adapter;
    final int position;

    TripActionClickListener(TripAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        adapter.listener.onTripClick(view, position);
    }
}
