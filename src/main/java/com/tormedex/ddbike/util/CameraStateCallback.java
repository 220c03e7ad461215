package com.tormedex.ddbike.util;

import android.hardware.camera2.CameraDevice;

/**
 * Stores the opened device and chains straight into creating a capture session.
 */
class CameraStateCallback extends CameraDevice.StateCallback {

    CameraStateCallback(CameraOpener opener) {
        this.opener = opener;
    }

    final CameraOpener opener;

    @Override
    public void onOpened(CameraDevice camera) {
        // Must be assigned before startPreview, which reads controller.cameraDevice.
        opener.controller.cameraDevice = camera;
        opener.controller.startPreview();
    }

    /**
     * On a disconnect or an error the device is closed, so it is not held; torchOn is not changed.
     */
    @Override
    public void onDisconnected(CameraDevice camera) {
        camera.close();
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        camera.close();
    }

}
