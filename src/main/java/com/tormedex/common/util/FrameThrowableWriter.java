package com.tormedex.common.util;

/** a thread that sole duty is to write crash message to SD card **/
final class FrameThrowableWriter extends Thread {

    final Throwable throwable;

    FrameThrowableWriter(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public void run() {
        // When an UnknownHostException is in the chain, the line is still written, with an empty
        // trace.
        LogUtil.appendToLogFile(LogUtil.timestamp() + LogUtil.FRAME_TAG + " [CRASH] --> " + LogUtil.stackTraceToString(throwable) + "\n");
    }
}
