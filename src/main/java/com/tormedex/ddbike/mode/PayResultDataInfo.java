/*
 * Wraps the status code and a PayResultData, whose status gives the payment outcome.
 */
package com.tormedex.ddbike.mode;

/**
 * Answer of /app/payverify.
 */
public class PayResultDataInfo {
    private int success;
    private PayResultData data;

    public int getSuccess() {
        return success;
    }

    public PayResultData getData() {
        return data;
    }
}
