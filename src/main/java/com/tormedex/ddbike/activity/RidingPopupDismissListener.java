/*
 * Undoes the dimming applied when the riding help popup opens: on dismiss, window alpha goes back
 * to 1.0 and FLAG_DIM_BEHIND is cleared.
 */
package com.tormedex.ddbike.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class RidingPopupDismissListener implements PopupWindow.OnDismissListener {
    final RidingActivity activity;

    RidingPopupDismissListener(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.setWindowAlpha(1.0f);
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
