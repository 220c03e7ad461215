/*
 * When the popup on IllegalProofActivity closes, this sets the window back to full opacity and
 * clears the dim-behind flag, so the screen no longer looks dimmed.
 */
package com.tormedex.ddbike.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class IllegalProofDismissListener implements PopupWindow.OnDismissListener {

    final IllegalProofActivity activity;

    IllegalProofDismissListener(IllegalProofActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setBackgroundAlpha(1.0F);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
