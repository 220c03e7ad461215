package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Close button in the popup: runs the activity's handling first, then dismisses.
 */
class IllegalProofCloseClickListener implements View.OnClickListener {

    final IllegalProofActivity activity;

    IllegalProofCloseClickListener(IllegalProofActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handlePopupClick();
        // The popup may not exist yet, so dismiss only when it is set.
        if (activity.popupWindow != null)
            activity.popupWindow.dismiss();
    }
}
