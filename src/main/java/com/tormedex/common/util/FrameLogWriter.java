package com.tormedex.common.util;

/** a thread that sole duty is to write a debug message to SD card **/
final class FrameLogWriter extends Thread {

    final String message;

    FrameLogWriter(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        // Debug lines carry no [CRASH] marker, which tells them apart in the shared daily file.
        LogUtil.appendToLogFile(LogUtil.timestamp() + LogUtil.FRAME_TAG + " --> " + message + "\n");
    }
}
