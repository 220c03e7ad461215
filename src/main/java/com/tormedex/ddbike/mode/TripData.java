/*
 * Holds one page of trips with no status code beside them. Each Trip holds only display strings.
 */
package com.tormedex.ddbike.mode;

import java.util.List;

/**
 * Answer of /app/triprecord: one page of trips.
 */
public class TripData {
    private List<Trip> data;

    public List<Trip> getData() {
        return data;
    }

    /**
     * A trip row. Cost and duration arrive as ready text, and the bike is named by bike_serial
     * rather than bikeno.
     */
    public static class Trip {
        private String cost;
        private String duration;
        private String bike_serial;
        private String tl_rent_time;

        public String getCost() {
            return cost;
        }

        public String getDuration() {
            return duration;
        }

        public String getBike_serial() {
            return bike_serial;
        }

        public String getTl_rent_time() {
            return tl_rent_time;
        }
    }
}
