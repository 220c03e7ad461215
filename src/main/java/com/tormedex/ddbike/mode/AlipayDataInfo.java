package com.tormedex.ddbike.mode;

/**
 * Answer of /app/alipay: the signed Alipay order.
 */
public class AlipayDataInfo {
    /**
     * Filled by field name; the JSON keys must be success and data.
     */
    private int success;
    private AlipayData data;

    public int getSuccess() {
        return success;
    }

    public AlipayData getData() {
        return data;
    }
}
