/*
 * Stand-in for AMap's camera move (com.amap.api.maps.CameraUpdate), made by CameraUpdateFactory
 * and applied by AMap: a new zoom, or a rectangle to fit with a padding in pixels.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** NaN keeps the current zoom. */
    final float zoom;
    /** Null unless the move fits a rectangle. */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(float zoom, LatLngBounds bounds, int padding) {
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
