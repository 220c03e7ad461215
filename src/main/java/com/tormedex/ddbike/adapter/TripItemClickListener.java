/*
 * Forwards a trip-row click and its bound position to the adapter's listener. The listener is
 * checked at click time, and the click does nothing when it is null.
 */
package com.tormedex.ddbike.adapter;

import android.view.View;

class TripItemClickListener implements View.OnClickListener {
    final TripAdapter adapter;
    final int position;

    TripItemClickListener(TripAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onTripClick(view, position);
        }

    }
}
