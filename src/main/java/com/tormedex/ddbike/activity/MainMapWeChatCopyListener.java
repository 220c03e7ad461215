/*
 * On a long press, copies a fixed account name to the clipboard and launches the app found by its
 * package name. When that app cannot be found, only a toast is shown.
 */
package com.tormedex.ddbike.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tormedex.common.util.ToastUtil;

class MainMapWeChatCopyListener implements View.OnLongClickListener {
    final MainMapActivity activity;

    MainMapWeChatCopyListener(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and that null selects the toast-only branch.
        Intent intent = this.activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText("EXAMPLEACCOUNT");
            ToastUtil.showToast(this.activity.context, "微信公众号已经复制到剪贴板了");
            this.activity.startActivity(intent);
            // Returning true on both paths consumes the long press, so no ordinary click follows
            // it.
            return true;
        }
        ToastUtil.showToast(this.activity.context, "未发现微信应用");
        return true;
    }
}
