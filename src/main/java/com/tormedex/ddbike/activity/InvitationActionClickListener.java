package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Passes the action click to the activity.
 */
class InvitationActionClickListener implements View.OnClickListener {

    final InvitationActivity activity;


    InvitationActionClickListener(InvitationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handleActionClick();
    }
}
