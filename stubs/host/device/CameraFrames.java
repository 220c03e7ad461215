/*
 * Device stand-in: the camera's preview frames. The camera is a device, so the host makes each frame: a QR
 * code of the given text drawn into an NV21 frame of the preview size, handed to the open camera's preview
 * callback through Robolectric's shadow camera.
 */
package device;

import android.hardware.Camera;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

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

    /** An NV21 frame: the QR code (empty text too) in the luminance plane with a quiet zone, grey chroma. */
    static byte[] qrFrame(String text, int width, int height) throws Exception {
        ByteMatrix code = Encoder.encode(text, ErrorCorrectionLevel.L, null).getMatrix();
        int module = Math.min(width, height) / (code.getWidth() + 8);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < code.getHeight() * module; y++) {
            for (int x = 0; x < code.getWidth() * module; x++) {
                if (code.get(x / module, y / module) == 1) {
                    frame[(y + 4 * module) * width + x + 4 * module] = 0;
                }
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
