package com.tormedex.common.util;

/** a thread that sole duty is to write crash message to SD card **/
final class FrameCrashWriter extends Thread {

    final String message;

    FrameCrashWriter(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        // Writes timestamp, Frame tag, marker and message as one line.
        LogUtil.appendToLogFile(LogUtil.timestamp() + LogUtil.FRAME_TAG + "[CRASH] --> " + message + "\n");
    }
}
