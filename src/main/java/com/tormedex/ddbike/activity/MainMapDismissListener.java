/*
 * Runs when a popup on MainMapActivity closes. It restores the window alpha to 1.0 and clears the
 * dim-behind flag so the map is shown undimmed again.
 */
package com.tormedex.ddbike.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class MainMapDismissListener implements PopupWindow.OnDismissListener {

    final MainMapActivity activity;

    MainMapDismissListener(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0F);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
