/*
 * Finishes the camera2 torch start. Once the session built by CaptureSessionStarter is configured,
 * it creates a preview request with FLASH_MODE_TORCH aimed at the offscreen surface, stores the
 * session and request on the controller, and starts the request repeating.
 */
package com.tormedex.ddbike.util;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;

class CaptureSessionCallback extends CameraCaptureSession.StateCallback {

    CaptureSessionCallback(CaptureSessionStarter starter) {
        this.starter = starter;
    }

    final CaptureSessionStarter starter;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onConfigured(CameraCaptureSession session) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            starter.controller.captureSession = session;
            try {
                CaptureRequest.Builder builder = starter.controller .cameraDevice
                        .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                builder.addTarget(starter.controller.previewSurface);
                starter.controller.captureRequest = builder.build();
                // A repeating request keeps the torch on until the device is closed.
                starter.controller.captureSession.setRepeatingRequest(starter.controller.captureRequest, null, null);
                // torchOn is set only after setRepeatingRequest returns, so an exception leaves it
                // false and a later turnOnTorch tries again.
                starter.controller.torchOn = true;
            } catch (Exception e) {
                starter.controller.showToast("开启失败：" + e.getMessage());
            }
        }
    }

    /**
     * A failed configuration is ignored and torchOn stays false.
     */
    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
    }

}
