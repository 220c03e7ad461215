package com.tormedex.ddbike.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tormedex.common.util.ToastUtil;

/**
 * Copies the account name and opens WeChat, if installed, from the end-of-ride help popup. It
 * consumes the long press either way.
 */
class EndRidingWeChatCopyListener implements View.OnLongClickListener {
    final EndRidingActivity activity;

    EndRidingWeChatCopyListener(EndRidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // getLaunchIntentForPackage returns null when the WeChat package is missing or has no
        // launcher entry.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // The clipboard is written only when WeChat can be opened to paste into.
        if (intent != null) {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText("EXAMPLEACCOUNT");
            ToastUtil.showToast(activity.context, "微信公众号已经复制到剪贴板了");
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast(activity.context, "未发现微信应用");
        }
        // true in both branches, so the long press never also counts as a click.
        return true;
    }
}
