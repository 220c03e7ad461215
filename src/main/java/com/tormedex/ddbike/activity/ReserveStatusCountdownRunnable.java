/*
 * Counts down a restored reservation once per second on the activity handler, reading and
 * decrementing the activity's reserveSecondsLeft and reposting itself after 1000 ms while the
 * value is zero or more. Unlike the new-reservation countdown, it also hides the reservation popup
 * when time runs out.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class ReserveStatusCountdownRunnable implements Runnable {

    final ReserveStatusCallback callback;

    ReserveStatusCountdownRunnable(ReserveStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.reserveSecondsLeft >= 0) {
            int minute = callback.activity.reserveSecondsLeft / 60;
            int second = callback.activity.reserveSecondsLeft % 60;
            // For example, 125 seconds shows as 2:05. A value of 0 shows 0:00, and the next tick,
            // at -1, ends the countdown.
            callback.activity.orderTimeView.setText(minute + ":" + ((second > 9) ? "" + second : ("0" + second)));
            callback.activity.reserveSecondsLeft--;
            callback.activity.handler.postDelayed(this, 1000);
        } else {
            // On expiry the reservation id is cleared, the panel reset to its normal state and hidden.
            callback.activity.bikeReserveId = "";
            callback.activity.orderView.setVisibility(View.VISIBLE);
            callback.activity.onOrderLayout.setVisibility(View.GONE);
            callback.activity.normalOrderLayout.setVisibility(View.VISIBLE);
            callback.activity.orderLayout.setVisibility(View.GONE);
            callback.activity.popupOrderLayout.setVisibility(View.GONE);
        }
    }
}
