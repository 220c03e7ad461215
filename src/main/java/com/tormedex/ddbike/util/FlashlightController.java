/*
 * Turns the device flashlight on and off, with a back end chosen by API level. Below 21 it uses
 * the legacy Camera opened in init, setting its flash mode to torch or off. From 21 it uses
 * camera2 through a chain of helpers (CameraOpener, CameraStateCallback, startPreview,
 * CaptureSessionStarter, CaptureSessionCallback) that share this object's package-private fields.
 * On that path torchOn becomes true only at the end of the asynchronous chain. Callers construct
 * the object, call init, switch the torch on and off, and call release when done.
 */
package com.tormedex.ddbike.util;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.Surface;
import android.widget.Toast;

import java.util.List;

/**
 * 手电筒控制类。
 */
public class FlashlightController {

    /**
     * Unused.
     */
    private static final String TAG = FlashlightController.class.getName();

    /**
     * Not called; instances come from the Context constructor.
     */
    private FlashlightController() {
    }

    /**
     * Used to get the camera service, to check permission, to query the package manager and to
     * show toasts.
     */
    Context context;
    /**
     * Guards turnOnTorch and turnOffTorch from repeating work; set by enableTorch or
     * CaptureSessionCallback and cleared when switching off.
     */
    boolean torchOn = false;

    private Camera camera = null;       //低于5.0版本时使用

    /**
     * 5.0及以上版本使用。
     */
    CameraManager cameraManager = null;
    /**
     * Set by CameraStateCallback.onOpened and read by CameraCloser and the capture-session
     * helpers.
     */
    CameraDevice cameraDevice;
    CameraCaptureSession captureSession = null;
    /**
     * The texture and surface stay in fields so the session's output target outlives
     * createCaptureSession.
     */
    SurfaceTexture surfaceTexture;
    Surface previewSurface;
    CaptureRequest captureRequest = null;
    /**
     * Stays null if CameraFinder finds no qualifying camera; opening then fails inside
     * CameraOpener and shows a toast.
     */
    String cameraId = null;
    /**
     * Written by CameraFinder on API 21 and above; it stays false until init has run.
     */
    boolean hasFlash = false;

    public FlashlightController(Context context) {
        this.context = context;
    }

    /**
     * 用于启动, 打开Camera, 准备使用.
     */
    public void init() {
        // init must run first; from API 21 it fills cameraManager and hasFlash, and without it
        // hasFlashFeature reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            findCamera();
        } else {
            // Camera.open() returns null on devices with no back-facing camera.
            camera = Camera.open();
        }
    }

    /**
     * 闪光灯未打开时将其打开.
     */
    public void turnOnTorch() {
        if (!hasFlashFeature()) {
            showToast("设备不支持闪光灯！");
        } else {
            if (!torchOn) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // torchOn is not set here; CaptureSessionCallback sets it later, once the
                    // session is running.
                    startCamera2();
                } else {
                    enableTorch(camera);
                }
            }
        }
    }

    public void turnOffTorch() {
        if (!hasFlashFeature()) {
            showToast("设备不支持闪光灯！");
        } else {
            if (torchOn) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    stopCamera2();
                } else {
                    disableTorch(camera);
                }
                // Set for both paths; on the legacy path disableTorch has already cleared it.
                torchOn = false;
            }
        }
    }

    /**
     * 关闭手电筒并释放Camera, 退出时调用.
     */
    public void release() {
        // Switching off first closes the camera2 device; the legacy camera is then released and
        // nulled, so a second call does nothing.
        if (torchOn) {
            turnOffTorch();
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void startCamera2() {
        new CameraOpener(this).openCamera();
    }

    private void stopCamera2() {
        new CameraCloser(this).closeCamera();
    }

    /**
     * Below API 21 this asks the package manager. Above that it returns the value cached by
     * CameraFinder, which is false if init has not run.
     */
    public boolean hasFlashFeature() {
        // This local shadows the field, so the else branch reads the cached value through this.
        boolean hasFlash = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Scans the system features for FEATURE_CAMERA_FLASH and stops at the first match.
            FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
            for (FeatureInfo feature : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(feature.name)) {
                    hasFlash = true;
                    break;
                }
            }
        } else {
            hasFlash = this.hasFlash;
        }
        return hasFlash;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    private boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 开启手电筒
     */
    public void enableTorch(Camera camera) {
        // Needs a camera opened by init; a null camera throws here.
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            // 检查支持手电筒
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        }
        torchOn = true;
    }

    /**
     * 关闭手电筒
     */
    public void disableTorch(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Mirrors enableTorch: applies FLASH_MODE_OFF only if the mode differs and off is
        // supported.
        if (!Camera.Parameters.FLASH_MODE_OFF.equals(parameters.getFlashMode())) {
            // 检查支持关闭闪光灯
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }
        torchOn = false;
    }

    private void findCamera() {
        new CameraFinder(this).findBackCamera();
    }

    /**
     * Called by CameraStateCallback.onOpened, once cameraDevice has been assigned.
     */
    final void startPreview() {
        new CaptureSessionStarter(this).createCaptureSession();
    }

    void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

}
