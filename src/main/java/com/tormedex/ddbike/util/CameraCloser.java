/*
 * Closes the camera2 device that FlashlightController holds when the torch is turned off, which
 * ends the repeating torch request; does nothing if no device is set.
 */
package com.tormedex.ddbike.util;

import android.annotation.TargetApi;
import android.os.Build;

class CameraCloser {

    final FlashlightController controller;

    CameraCloser(FlashlightController controller) {
        this.controller = controller;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void closeCamera() {
        if (null != controller.cameraDevice) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                controller.cameraDevice.close();
            }
        }
    }

}
