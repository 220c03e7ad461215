package com.tormedex.ddbike.mode;

/**
 * Answer of /app/rent: the bike looked up by uuid or number.
 */
public class BikeDataInfo {
    private int success;
    private String msg;
    /**
     * Read only when success is 0.
     */
    private BikeData data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public BikeData getData() {
        return data;
    }
}
