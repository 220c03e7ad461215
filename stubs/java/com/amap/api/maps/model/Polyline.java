/*
 * Stand-in for AMap's drawn line (com.amap.api.maps.model.Polyline): keeps the options it was
 * added with and its own copy of the points, which setPoints replaces; the options stay as given.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final PolylineOptions options;
    private List<LatLng> points;
    private boolean removed;

    public Polyline(PolylineOptions options) {
        this.options = options;
        points = new ArrayList<>(options.getPoints());
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
