/*
 * Close button for InvitationActivity: the click only finishes the activity, and nothing is sent
 * or stored.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class InvitationFinishClickListener implements View.OnClickListener {

    final InvitationActivity activity;

    InvitationFinishClickListener(InvitationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
