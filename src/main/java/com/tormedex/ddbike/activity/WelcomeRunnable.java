package com.tormedex.ddbike.activity;

/**
 * Delayed task that leaves the welcome screen
 */
class WelcomeRunnable implements Runnable {
    final WelActivity activity;

    WelcomeRunnable(WelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs after the welcome delay to go to the next screen.
        activity.goToNextActivity();
    }
}
