/*
 * Camera button in the map screen's upload popup. It starts the camera permission check on
 * MainMapActivity and then dismisses the popup, skipping the dismiss when no popup was created.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class MainMapCameraClickListener implements View.OnClickListener {

    final MainMapActivity activity;

    MainMapCameraClickListener(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.checkCameraPermission();

        if (activity.uploadPopup != null) {
            activity.uploadPopup.dismiss();
        }
    }
}
