package com.tormedex.ddbike.mode;

import java.util.ArrayList;

/**
 * Answer of /app/mapquery: the bikes near a point.
 */
public class NearByBikesInfo {
    /**
     * Null unless the answer supplies a list; getData hands out this same list, not a copy.
     */
    private ArrayList<NearbyBikeData> data;

    public ArrayList<NearbyBikeData> getData() {
        return data;
    }
}
