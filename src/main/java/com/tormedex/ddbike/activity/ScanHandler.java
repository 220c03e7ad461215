package com.tormedex.ddbike.activity;

import android.os.Handler;
import android.os.Message;

import com.uuzuche.lib_zxing.decoding.CaptureActivityHandler;

/**
 * The handler to handle a few scan events
 */
class ScanHandler extends Handler {
    final ScanningActivity activity;

    ScanHandler(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Unlike RidingHandler, this handler reads the code from msg.what, and ScanTimerTask sets
        // it to 1.
        switch (msg.what) {
            // refresh qrcode fragment for QR code recognition
            case 1:
                CaptureActivityHandler captureHandler = (CaptureActivityHandler) activity.qrCaptureFragment.getHandler();
                // The handler is null before the fragment is attached or after it is removed, so the
                // refresh is skipped then.
                if (captureHandler != null) {
                    captureHandler.restartPreviewAndDecode();
                }
                break;
            default:
                break;
        }
    }
}
