/*
 * Share listener for InvitationActivity whose four callbacks are all empty, so a share using it
 * gives no feedback on start, result, error or cancel.
 */
package com.tormedex.ddbike.activity;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class InvitationSilentShareListener implements UMShareListener {

    final InvitationActivity activity;

    InvitationSilentShareListener(InvitationActivity activity) {
        this.activity = activity;
    }

    public void onStart(SHARE_MEDIA platform) {

    }

    public void onResult(SHARE_MEDIA platform) {

    }

    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    public void onCancel(SHARE_MEDIA platform) {

    }
}
