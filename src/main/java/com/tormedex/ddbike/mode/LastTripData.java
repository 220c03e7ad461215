/*
 * Holds the last trip as parsed text. It is Serializable, so a screen can pass it whole as an
 * Intent or Bundle extra.
 */
package com.tormedex.ddbike.mode;

import java.io.Serializable;

/**
 * The user's last trip; cost like "0元", duration like "0分", times "yyyy-MM-dd HH:mm:ss".
 */
public class LastTripData implements Serializable {
    private String tripuuid;
    private String bikeno;
    /**
     * Cost and duration keep their unit suffix, so reading them as numbers means stripping the
     * suffix first.
     */
    private String cost;
    private String duration;
    private String tl_rent_time;
    private String tl_return_time;

    public String getTripuuid() {
        return tripuuid;
    }

    public String getBikeno() {
        return bikeno;
    }

    public String getCost() {
        return cost;
    }

    public String getDuration() {
        return duration;
    }

    public String getTl_rent_time() {
        return tl_rent_time;
    }

    public String getTl_return_time() {
        return tl_return_time;
    }
}
