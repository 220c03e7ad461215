package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * "帮助" on the end-of-ride screen: opens the help popup.
 */
class EndRidingHelpClickListener implements View.OnClickListener {
    final EndRidingActivity activity;

    EndRidingHelpClickListener(EndRidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closing it goes through EndRidingPopupDismissListener, which restores alpha and the dim
        // flag.
        activity.showHelpPopup();
    }
}
