/*
 * Stand-in for AMap's reverse geocode query (com.amap.api.services.geocoder.RegeocodeQuery). The
 * address is made from the point alone, so the search radius and the coordinate type are not kept.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
