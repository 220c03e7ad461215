/*
 * Stand-in for AMap's bus station (com.amap.api.services.busline.BusStationItem): a name and a
 * point, as the bus line search would fill them.
 */
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

public class BusStationItem {

    private String busStationName;
    private LatLonPoint latLonPoint;

    public String getBusStationName() {
        return busStationName;
    }

    public void setBusStationName(String busStationName) {
        this.busStationName = busStationName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }
}
