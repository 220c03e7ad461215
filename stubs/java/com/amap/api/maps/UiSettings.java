/*
 * Stand-in for AMap's control and gesture switches (com.amap.api.maps.UiSettings).
 */
package com.amap.api.maps;

public final class UiSettings {

    /**
     * The flags are stored but nothing here ever reads them, so unlike AMap no control or gesture
     * changes.
     */
    private boolean zoomControlsEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
