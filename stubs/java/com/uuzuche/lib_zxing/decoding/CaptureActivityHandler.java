/*
 * Replacement for lib_zxing's CaptureActivityHandler: starts the camera preview and decodes each
 * preview frame (NV21, or just its luminance plane, at the camera's preview size) with zxing. The
 * first code found goes to the AnalyzeCallback on the main thread, as onAnalyzeFailed when its
 * text is empty, and decoding pauses until {@link #restartPreviewAndDecode()}.
 */
package com.uuzuche.lib_zxing.decoding;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public final class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {

    private final CodeUtils.AnalyzeCallback analyzeCallback;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean decoding;

    public CaptureActivityHandler(Camera camera, CodeUtils.AnalyzeCallback analyzeCallback) {
        super(Looper.getMainLooper());
        this.analyzeCallback = analyzeCallback;
        camera.setPreviewCallback(this);
        camera.startPreview();
        restartPreviewAndDecode();
    }

    /** Decodes frames again after a result. */
    public void restartPreviewAndDecode() {
        decoding = true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decoding) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        final Result result;
        try {
            // Frames are decoded on the thread that opened the camera, here the main thread,
            // whereas lib_zxing decodes on a thread of its own.
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame: wait for the next one.
            return;
        }
        decoding = false;
        final Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        post(() -> {
            if (result.getText().isEmpty()) {
                analyzeCallback.onAnalyzeFailed();
            } else {
                analyzeCallback.onAnalyzeSuccess(barcode, result.getText());
            }
        });
    }
}
