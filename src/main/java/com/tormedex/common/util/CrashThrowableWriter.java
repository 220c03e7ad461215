package com.tormedex.common.util;

/** a thread that sole duty is to write crash message to SD card **/
final class CrashThrowableWriter extends Thread {

    final String tag;
    final Throwable throwable;

    /**
     * constructor.
     *
     * @param tag       information tag
     * @param throwable exception information
     */
    CrashThrowableWriter(String tag, Throwable throwable) {
        this.tag = tag;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        // When the cause chain holds an UnknownHostException the trace is empty, leaving only
        // timestamp, tag and marker.
        LogUtil.appendToLogFile(LogUtil.timestamp() + tag + " [CRASH] --> " + LogUtil.stackTraceToString(throwable) + "\n");
    }
}
