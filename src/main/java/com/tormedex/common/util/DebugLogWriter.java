package com.tormedex.common.util;

/** a thread that sole duty is to write debug message to SD card **/
final class DebugLogWriter extends Thread {

    final String tag;
    final String message;

    /**
     * constructor.
     *
     * @param tag       information tag
     * @param message   debug message
     */
    DebugLogWriter(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        // Each message runs on its own thread, so lines from separate writers can reach the file
        // out of order.
        LogUtil.appendToLogFile(LogUtil.timestamp() + tag + " --> " + message + "\n");
    }
}
