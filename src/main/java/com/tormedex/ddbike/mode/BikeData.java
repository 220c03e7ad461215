package com.tormedex.ddbike.mode;

/**
 * A bike: status 1 or 2 is rentable, mac "XX:XX:XX:XX:XX:XX" is its lock.
 */
public class BikeData {
    /**
     * Only 1 and 2 let ScanningBikeInfoCallback start a ride.
     */
    private int bl_status;
    private String bl_mac;
    private String bl_uuid;
    private String bikeno;

    public int getBl_status() {
        return bl_status;
    }

    public String getBl_mac() {
        return bl_mac;
    }

    public String getBl_uuid() {
        return bl_uuid;
    }

    public String getBikeno() {
        return bikeno;
    }
}
