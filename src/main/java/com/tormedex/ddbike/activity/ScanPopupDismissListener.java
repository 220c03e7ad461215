/*
 * Restores the scanning window when its popup closes.
 */
package com.tormedex.ddbike.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup menu dismissed listener
 */
class ScanPopupDismissListener implements PopupWindow.OnDismissListener {
    final ScanningActivity activity;

    ScanPopupDismissListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Alpha 1.0 makes the window fully opaque again, and clearing FLAG_DIM_BEHIND removes the
        // dimming behind it.
        activity.setWindowAlpha(1.0f);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
