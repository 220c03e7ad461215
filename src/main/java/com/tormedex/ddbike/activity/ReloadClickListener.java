package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * "帮助" on the end-of-ride screen: opens the help popup.
 */
class ReloadClickListener implements View.OnClickListener {
    final EndRidingActivity activity;

    ReloadClickListener(EndRidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHelpPopup();
    }
}
