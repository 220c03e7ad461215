/*
 * Stand-in for AMap's marker (com.amap.api.maps.model.Marker): keeps its options, which the icon
 * and visibility setters change, and the object the app attaches. Once removed, the map no longer
 * shows it.
 */
package com.amap.api.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private Object object;
    private boolean removed;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void remove() {
        removed = true;
    }

    /** Removes the marker and frees its icon. */
    public void destroy() {
        remove();
        if (options.getIcon() != null) {
            options.getIcon().recycle();
        }
    }

    public boolean isRemoved() {
        return removed;
    }
}
