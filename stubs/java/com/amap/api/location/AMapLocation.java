/*
 * Stand-in for AMap's location fix (com.amap.api.location.AMapLocation): like the real one it is
 * an android.location.Location, here a copy of the device fix it was made from.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
