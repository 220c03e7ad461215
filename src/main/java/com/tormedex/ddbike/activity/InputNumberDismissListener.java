/*
 * When a popup on InputNumberActivity closes, this sets the window back to full opacity and clears
 * the dim-behind flag, so the screen is no longer dimmed.
 */
package com.tormedex.ddbike.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class InputNumberDismissListener implements PopupWindow.OnDismissListener {

    final InputNumberActivity activity;

    InputNumberDismissListener(InputNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setBackgroundAlpha(1.0F);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
