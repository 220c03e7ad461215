/*
 * Replacement for lib_zxing's CaptureFragment: shows the layout given by
 * {@link CodeUtils#setFragmentArgs}, runs the back camera's preview in its preview_view while
 * resumed, and decodes the preview frames through a {@link CaptureActivityHandler}.
 */
package com.uuzuche.lib_zxing.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.uuzuche.lib_zxing.decoding.CaptureActivityHandler;

import java.io.IOException;

public class CaptureFragment extends Fragment {

    /** The camera of the resumed capture fragment, for {@link CodeUtils#isLightEnable}. */
    static Camera camera;

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private CaptureActivityHandler handler;
    private SurfaceView surfaceView;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** The decoding handler while the fragment is resumed with a camera, else null. */
    public CaptureActivityHandler getHandler() {
        return handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt(CodeUtils.LAYOUT_ID), container, false);
        // The layout belongs to the app, so its ids are looked up by name.
        int previewId = getResources().getIdentifier("preview_view", "id", getActivity().getPackageName());
        surfaceView = (SurfaceView) view.findViewById(previewId);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException | RuntimeException e) {
            // No camera, camera busy or no permission yet: the screen stays without a preview.
            return;
        }
        handler = new CaptureActivityHandler(camera, analyzeCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        handler = null;
    }
}
