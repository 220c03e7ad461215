package com.tormedex.common.util;

/** a thread that sole duty is to write crash message to SD card **/
final class CrashMessageWriter extends Thread {

    final String tag;
    final String message;

    /**
     * constructor.
     *
     * @param tag       information tag
     * @param message   crash message
     */
    CrashMessageWriter(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        // Runs off the caller's thread. appendToLogFile is synchronized, so lines from concurrent
        // writers do not interleave.
        LogUtil.appendToLogFile(LogUtil.timestamp() + tag + " [CRASH] --> " + message + "\n");
    }
}
