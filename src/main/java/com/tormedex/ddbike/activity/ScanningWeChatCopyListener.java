/*
 * On a long click, checks whether the app with the hardcoded package name is installed. If it is,
 * a fixed account name is copied to the clipboard, a toast confirms the copy and the app is
 * launched. Otherwise a toast reports that the app was not found.
 */
package com.tormedex.ddbike.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tormedex.common.util.ToastUtil;

/**
 * Long click to copy the WeChat account name, and start the WeChat app
 */
class ScanningWeChatCopyListener implements View.OnLongClickListener {
    final ScanningActivity activity;

    ScanningWeChatCopyListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText("CYCLEOFFICIAL");
            ToastUtil.showToast(activity.context, "微信公众号已经复制到剪贴板了");
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast(activity.context, "未发现微信应用");
        }
        // Returning true consumes the long click in both branches, so no ordinary click follows
        // it.
        return true;
    }
}
