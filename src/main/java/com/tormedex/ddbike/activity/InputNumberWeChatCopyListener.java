/*
 * On a long press, this asks the package manager for a launch intent for com.tencent.mm. If one
 * exists, it copies an account name to the clipboard, shows a toast saying it was copied and opens
 * that app. Otherwise it shows a toast saying the app was not found.
 */
package com.tormedex.ddbike.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tormedex.common.util.ToastUtil;

class InputNumberWeChatCopyListener implements View.OnLongClickListener {

    final InputNumberActivity activity;

    InputNumberWeChatCopyListener(InputNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage ("com.tencent.mm");
        if (intent != null) {
            ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService (Context.CLIPBOARD_SERVICE);
            clipboardManager.setText ("EXAMPLEACCOUNT");
            ToastUtil.showToast(activity.context, "微信公众号已经复制到剪贴板了");
            activity.startActivity (intent);
        }else{
            ToastUtil.showToast(activity.context, "未发现微信应用");
        }
        // Returning true marks the long press as consumed, so a normal click is not also delivered
        // for it.
        return true;
    }
}
