/*
 * A map marker: latitude and longitude as doubles, plus the uuid by which /app/rent can look the
 * bike up.
 */
package com.tormedex.ddbike.mode;

/**
 * A bike on the map.
 */
public class NearbyBikeData {
    private double lat;
    private double lng;
    private String bl_uuid;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getBl_uuid() {
        return bl_uuid;
    }
}
