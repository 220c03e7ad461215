/*
 * Gives RidingActivity the same long-press behaviour as the main map. When the app looked up by
 * package name exists, the fixed account name is copied and that app is launched; otherwise only a
 * toast is shown.
 */
package com.tormedex.ddbike.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tormedex.common.util.ToastUtil;

class RidingWeChatCopyListener implements View.OnLongClickListener {
    final RidingActivity activity;

    RidingWeChatCopyListener(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent launchIntentForPackage = this.activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (launchIntentForPackage != null) {
            ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText("EXAMPLEACCOUNT");
            ToastUtil.showToast(this.activity.context, "微信公众号已经复制到剪贴板了");
            this.activity.startActivity(launchIntentForPackage);
        } else {
            ToastUtil.showToast(this.activity.context, "未发现微信应用");
        }
        // Returning true on both branches consumes the long press, so no click event follows it.
        return true;
    }
}
