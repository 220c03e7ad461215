/*
 * Replacement for lib_zxing's CodeUtils (com.uuzuche:lib-zxing 2.1): the scan result callback, the
 * capture layout argument and the torch switch.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;

public class CodeUtils {

    /** Argument key of the layout a CaptureFragment inflates. */
    static final String LAYOUT_ID = "layout_id";

    /** Told the outcome of a scan. */
    public interface AnalyzeCallback {

        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    /** Gives the fragment its layout, which must hold preview_view and viewfinder_view. */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /** Turns the torch of the open scanning camera on or off; without one it does nothing. */
    public static void isLightEnable(boolean isLightEnable) {
        Camera camera = CaptureFragment.camera;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(isLightEnable ? Camera.Parameters.FLASH_MODE_TORCH
                    : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
