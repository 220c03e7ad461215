package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Show help menu
 */
class ScanRetryClickListener implements View.OnClickListener {
    final ScanningActivity activity;

    ScanRetryClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Despite its name, this listener only opens the help popup.
        activity.showHelpPopup();
    }
}
