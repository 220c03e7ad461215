/*
 * Wraps the status code and the open reservation, which is nested as data. Getters return the
 * values as parsed, and absent strings come back as null.
 */
package com.tormedex.ddbike.mode;

/**
 * Answer of /app/getbikereserve: the open reservation, expiry "yyyy-MM-dd HH:mm:ss".
 */
public class BikeReserveIdDataInfo {
    private int success;
    private BikereserveidData data;

    public int getSuccess() {
        return success;
    }

    public BikereserveidData getData() {
        return data;
    }

    /**
     * The reservation itself. br_expritime stays a plain string, so callers must parse it
     * themselves before comparing times.
     */
    public static class BikereserveidData {
        private String br_uuid;
        private String bikeno;
        private String br_expritime;

        public String getBr_uuid() {
            return br_uuid;
        }

        public String getBikeno() {
            return bikeno;
        }

        public String getBr_expritime() {
            return br_expritime;
        }
    }
}
