/*
 * Runs the reservation countdown started by MainMapReserveCallback, one tick per second on the
 * activity handler. While time remains, each run shows it as minutes and seconds, decrements the
 * shared counter and reposts itself after 1000 ms. Once the counter is negative, the reservation
 * id is blanked and the panels return to normal.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class ReserveCountdownRunnable implements Runnable {
    final MainMapReserveCallback callback;

    ReserveCountdownRunnable(MainMapReserveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Zero still counts as time left, so 0:00 is shown, and the next tick at -1 ends the
        // countdown.
        if (callback.mapActivity.reserveSecondsLeft >= 0) {
            int minute = callback.mapActivity.reserveSecondsLeft / 60;
            int second = callback.mapActivity.reserveSecondsLeft % 60;
            // Seconds below ten are zero-padded: 65 shows as 1:05 and 600 as 10:00.
            callback.mapActivity.orderTimeView.setText(minute + ":" + ((second > 9) ? "" + second : ("0" + second)));
            callback.mapActivity.reserveSecondsLeft--;
            callback.mapActivity.handler.postDelayed(this, 1000);
        } else {
            callback.mapActivity.bikeReserveId = "";

            callback.mapActivity.orderView.setVisibility(View.VISIBLE);
            callback.mapActivity.onOrderLayout.setVisibility(View.GONE);
            callback.mapActivity.normalOrderLayout.setVisibility(View.VISIBLE);
            callback.mapActivity.orderLayout.setVisibility(View.GONE);
        }
    }
}
