/*
 * Stand-in for AMap's bus line (com.amap.api.services.busline.BusLineItem): its stations in order
 * and the points of its course, as the bus line search would fill them.
 */
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusLineItem {

    private List<BusStationItem> busStations;
    private List<LatLonPoint> directionsCoordinates;

    public List<BusStationItem> getBusStations() {
        return busStations;
    }

    public void setBusStations(List<BusStationItem> busStations) {
        this.busStations = busStations;
    }

    public List<LatLonPoint> getDirectionsCoordinates() {
        return directionsCoordinates;
    }

    public void setDirectionsCoordinates(List<LatLonPoint> directionsCoordinates) {
        this.directionsCoordinates = directionsCoordinates;
    }
}
