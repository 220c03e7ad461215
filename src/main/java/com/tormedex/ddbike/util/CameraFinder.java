/*
 * Picks the camera used for the torch and is reached through FlashlightController.init. It scans
 * the camera2 id list, skips front lenses and cameras without a stream configuration map, and
 * writes the chosen id and its flash availability into the controller.
 */
package com.tormedex.ddbike.util;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;

class CameraFinder {

    CameraFinder(FlashlightController controller) {
        this.controller = controller;
    }

    final FlashlightController controller;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void findBackCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                String[] cameraIds = controller.cameraManager.getCameraIdList();
                // The loop never breaks, so the last qualifying camera wins; with a back camera
                // "0" and an external camera "2", cameraId ends as "2".
                for (String id : cameraIds) {
                    CameraCharacteristics characteristics = controller.cameraManager.getCameraCharacteristics(id);
                    Integer lensSide = characteristics.get(CameraCharacteristics.LENS_FACING);
                    // 跳过前置摄像头
                    if (null != lensSide && CameraCharacteristics.LENS_FACING_FRONT == lensSide.intValue()) {
                        continue;
                    }
                    StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (null == map) {
                        continue;
                    }
                    controller.cameraId = id;
                    // hasFlash is overwritten together with cameraId, so both always describe the
                    // same camera.
                    controller.hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                }
            } catch (Exception e) {
                // Any exception is shown as a toast and keeps whatever id and flash value were set
                // before it.
                controller.showToast("初始化失败：" + e.getMessage());
            }
        }
    }

}
