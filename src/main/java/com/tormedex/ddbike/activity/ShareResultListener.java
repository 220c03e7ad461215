package com.tormedex.ddbike.activity;

import com.tormedex.common.util.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Tells the user how sharing the trip went.
 */
class ShareResultListener implements UMShareListener {
    /**
     * Held only for its context, which the toasts need.
     */
    final EndRidingActivity activity;

    ShareResultListener(EndRidingActivity activity) {
        this.activity = activity;
    }

    public void onStart(SHARE_MEDIA platform) {
        // Nothing to show until the share has an outcome.
    }

    public void onResult(SHARE_MEDIA platform) {
        ToastUtil.showToast(activity.context, "分享成功");
    }

    /**
     * The throwable is neither shown nor logged; the user sees only the failure toast.
     */
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtil.showToast(activity.context, "分享失败");
    }

    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.showToast(activity.context, "分享取消");
    }
}
