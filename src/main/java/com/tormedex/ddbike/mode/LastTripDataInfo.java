/*
 * Wraps the status code, the server's message and the last trip. The trip is null when the answer
 * has none.
 */
package com.tormedex.ddbike.mode;

/**
 * Answer of /app/lasttrip.
 */
public class LastTripDataInfo {
    private int success;
    private String msg;
    private LastTripData data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public LastTripData getData() {
        return data;
    }
}
