/*
 * Device stand-in: the camera's preview frames. The camera is a device, so the host makes each frame: a QR
 * code of the given text drawn into an NV21 frame of the preview size, handed to the open camera's preview
 * callback through Robolectric's shadow camera.
 */
package device;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public final class CameraFrames {
    private CameraFrames() {
    }

    /** Shows a QR code of the text to the camera that the capture screen holds open. */
    public static void showQrCode(String text) throws Exception {
        Camera camera = openCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
    }

    /** Shows a frame with nothing to decode in it. */
    public static void showBlank() throws Exception {
        Camera camera = openCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** An NV21 frame: the QR code in the luminance plane, grey chroma. */
    static byte[] qrFrame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side
                        && matrix.get(x - left, y - top);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    private static Camera openCamera() throws Exception {
        Field field = Class.forName("com.uuzuche.lib_zxing.activity.CaptureFragment").getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(null);
        if (camera == null) {
            throw new IllegalStateException("no camera is open");
        }
        return camera;
    }
}
