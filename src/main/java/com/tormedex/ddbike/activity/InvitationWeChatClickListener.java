/*
 * Passes the click straight to InvitationActivity.shareToWeChat and keeps only the activity
 * reference.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Shares the invitation to a WeChat chat.
 */
class InvitationWeChatClickListener implements View.OnClickListener {

    final InvitationActivity activity;

    InvitationWeChatClickListener(InvitationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.shareToWeChat();
    }
}
