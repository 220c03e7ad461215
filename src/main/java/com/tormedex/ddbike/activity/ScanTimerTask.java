/*
 * Runs on the Timer's background thread and posts a message with what set to 1 to the activity's
 * handler, where ScanHandler restarts preview and decoding on its looper.
 */
package com.tormedex.ddbike.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * The timer task that triggers QR code recognition
 */
class ScanTimerTask extends TimerTask {
    final ScanningActivity activity;

    ScanTimerTask(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        activity.handler.sendMessage(message);
    }
}
