/*
 * Stand-in for AMap's camera state (com.amap.api.maps.model.CameraPosition): the point at the
 * centre of the map and the zoom level. Tilt and bearing stay 0, their gestures being off.
 */
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
