/*
 * Flat answer of a reservation request. The status and message sit beside the reservation id and
 * the bike number, with no nested data object.
 */
package com.tormedex.ddbike.mode;

/**
 * Answer of /app/bikereserve.
 */
public class BikeReserveData {
    private int success;
    private String msg;
    private String bikereserveid;
    private String bikeno;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getBikereserveid() {
        return bikereserveid;
    }

    public String getBikeno() {
        return bikeno;
    }
}
