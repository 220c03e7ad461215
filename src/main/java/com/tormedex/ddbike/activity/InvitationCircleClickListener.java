/*
 * Forwards the click to InvitationActivity.shareToWeChatCircle; the listener keeps no state beyond
 * the activity reference.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Shares the invitation to WeChat Moments.
 */
class InvitationCircleClickListener implements View.OnClickListener {

    final InvitationActivity activity;


    InvitationCircleClickListener(InvitationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.shareToWeChatCircle();
    }
}
