/*
 * Delegates a click on the help control to ScanningActivity.showHelpPopup.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Show help menu
 */
class ScanHelpClickListener implements View.OnClickListener {
    final ScanningActivity activity;

    ScanHelpClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHelpPopup();
    }
}
