/*
 * Device stand-in: the phone's back camera with a flash, as camera2 users (the torch) see it. Robolectric's
 * camera device posts the capture session's callback on the handler it is given and fails on null, where
 * Android uses the calling thread's looper; this shadow does what Android does. The flash lights while a
 * repeating request in torch mode runs on an open device, as on a phone. Tests that use it name it and its
 * Session in their @Config shadows.
 */
package device;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
public class BackCamera extends ShadowCameraDeviceImpl {
    /** The open devices whose flash is lit. */
    private static final Set<CameraDeviceImpl> lit = new HashSet<>();

    @RealObject
    private CameraDeviceImpl device;

    /** Puts a back camera with a flash on the device, as camera "0". */
    public static void install() {
        lit.clear();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1280, 720)).build());
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", back);
    }

    @Override
    @Implementation
    protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                                        Handler handler) throws CameraAccessException {
        super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
    }

    @Override
    @Implementation
    protected void close() {
        lit.remove(device);
        super.close();
    }

    /** How many opened cameras have their flash lit. */
    public static int torchesLit() {
        return lit.size();
    }

    /** A capture session: its repeating request lights the flash or puts it out. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @RealObject
        private CameraCaptureSessionImpl session;

        @Override
        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
                                          Handler handler) throws CameraAccessException {
            CameraDeviceImpl device = ReflectionHelpers.getField(session, "mDeviceImpl");
            if (Integer.valueOf(CaptureRequest.FLASH_MODE_TORCH).equals(request.get(CaptureRequest.FLASH_MODE))) {
                lit.add(device);
            } else {
                lit.remove(device);
            }
            return super.setRepeatingRequest(request, callback, handler);
        }
    }
}
