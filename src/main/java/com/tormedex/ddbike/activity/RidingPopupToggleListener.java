/*
 * Cycles the riding help popup on each click. With no popup yet, showHelpPopup is called; a popup
 * that is showing is dismissed; an existing hidden popup is shown again below titleBar.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

import com.tormedex.common.util.DensityUtil;

class RidingPopupToggleListener implements View.OnClickListener {
    final RidingActivity activity;

    RidingPopupToggleListener(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.popupWindow == null) {
            this.activity.showHelpPopup();
        } else if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
            this.activity.popupWindow.dismiss();
        } else if (this.activity.popupWindow != null) {
            // Offset 15dp on both axes from titleBar.
            this.activity.popupWindow.showAsDropDown(this.activity.titleBar, (int) DensityUtil.dpToPx(15.0f, this.activity), (int) DensityUtil.dpToPx(15.0f, this.activity));
            // Alpha 0.2 dims the screen while the popup is open; RidingPopupDismissListener
            // restores 1.0 when it is attached as the popup's dismiss listener.
            this.activity.setWindowAlpha(0.2f);
        }
    }
}
