/*
 * Shows the riding fragment once the delay that UnlockCallback schedules after a successful unlock
 * has passed.
 */
package com.tormedex.ddbike.activity;

class UnlockDelayRunnable implements Runnable {
    final UnlockCallback parent;

    UnlockDelayRunnable(UnlockCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.activity.showRidingFragment();
    }
}
