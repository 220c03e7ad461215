package com.tormedex.ddbike.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Restores full alpha and clears FLAG_DIM_BEHIND when the end-of-ride help popup closes.
 */
class EndRidingPopupDismissListener implements PopupWindow.OnDismissListener {
    final EndRidingActivity activity;

    EndRidingPopupDismissListener(EndRidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 1.0f is fully opaque; both steps must run or the screen still looks dimmed after the
        // popup.
        activity.setBackgroundAlpha(1.0f);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
