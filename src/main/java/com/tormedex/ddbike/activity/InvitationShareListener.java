package com.tormedex.ddbike.activity;

import com.tormedex.common.util.LogUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share-result listener for the invitation screen. Only a successful share leaves a trace, which
 * is a debug log line. The start, error and cancel callbacks do nothing.
 */
class InvitationShareListener implements UMShareListener {

    final InvitationActivity activity;

    InvitationShareListener(InvitationActivity activity) {
        this.activity = activity;
    }

    public void onStart(SHARE_MEDIA platform) {

    }

    public void onResult(SHARE_MEDIA platform) {
        LogUtil.logDebug("wangwu", "成功");
    }

    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    public void onCancel(SHARE_MEDIA platform) {

    }
}
