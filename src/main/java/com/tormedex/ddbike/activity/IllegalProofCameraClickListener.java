package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Take-photo button in the popup: opens the camera (asking for its permission first), then
 * dismisses.
 */
class IllegalProofCameraClickListener implements View.OnClickListener {

    final IllegalProofActivity activity;

    IllegalProofCameraClickListener(IllegalProofActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The popup closes as soon as this call returns, without waiting for a permission answer.
        activity.checkCameraPermission();
        // The popup may not exist yet, so dismiss only when it is set.
        if (activity.popupWindow != null)
            activity.popupWindow.dismiss();
    }
}
