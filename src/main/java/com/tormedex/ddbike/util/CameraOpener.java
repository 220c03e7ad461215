/*
 * Starts the camera2 torch path by opening the camera chosen by CameraFinder. The result arrives
 * asynchronously in CameraStateCallback. Without CAMERA permission only a toast is shown and
 * torchOn stays false.
 */
package com.tormedex.ddbike.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

class CameraOpener {

    CameraOpener(FlashlightController controller) {
        this.controller = controller;
    }

    final FlashlightController controller;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(controller.context, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                controller.showToast("应用未开启访问相机权限！");
            } else {
                try {
                    // A null handler delivers the callbacks on the calling thread's looper; a null
                    // cameraId throws and ends in the toast below.
                    controller.cameraManager.openCamera(controller.cameraId, new CameraStateCallback(this), null);
                } catch (Exception e) {
                    controller.showToast("开启失败：" + e.getMessage());
                }
            }
        }
    }

}
