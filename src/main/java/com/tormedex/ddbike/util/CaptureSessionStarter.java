/*
 * Creates the single output surface that a camera2 capture session needs. It is an offscreen
 * SurfaceTexture wrapped in a Surface, kept on the controller so CaptureSessionCallback can target
 * it. It must run after cameraDevice is set, which CameraStateCallback.onOpened does before
 * calling startPreview.
 */
package com.tormedex.ddbike.util;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Build;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

class CaptureSessionStarter {

    CaptureSessionStarter(FlashlightController controller) {
        this.controller = controller;
    }

    final FlashlightController controller;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void createCaptureSession() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CameraCaptureSession.StateCallback callback = new CaptureSessionCallback(this);
            // The texture's frames are never read; it only gives the session somewhere to send
            // output.
            controller.surfaceTexture = new SurfaceTexture(0, false);
            controller.surfaceTexture.setDefaultBufferSize(1280, 720);
            controller.previewSurface = new Surface(controller.surfaceTexture);
            List<Surface> surfaces = new ArrayList<Surface>(1);
            surfaces.add(controller.previewSurface);
            try {
                // The session state is reported to CaptureSessionCallback; a null handler uses the
                // current thread's looper.
                controller.cameraDevice.createCaptureSession(surfaces, callback, null);
            } catch (Exception e) {
                controller.showToast("开启失败：" + e.getMessage());
            }
        }
    }

}
