package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Passes the close click to the activity.
 */
class InvitationCloseClickListener implements View.OnClickListener {

    final InvitationActivity activity;

    InvitationCloseClickListener(InvitationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handleCloseClick();
    }
}
