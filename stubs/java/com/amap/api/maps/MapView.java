/*
 * Stand-in for AMap's map view (com.amap.api.maps.MapView): an empty FrameLayout that holds one
 * AMap. The activity forwards its lifecycle: the camera is saved and restored with the instance
 * state, and the my-location layer listens only while resumed. A tap goes to the map as a marker
 * or map click, a drag moves the camera.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {

    private static final String CAMERA = "com.amap.api.maps.camera";

    private final AMap map = new AMap(this);
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA);
        if (camera != null) {
            map.setCamera(new LatLng(camera[0], camera[1]), (float) camera[2]);
        }
    }

    public void onResume() {
        map.listenMyLocation(true);
    }

    public void onPause() {
        map.listenMyLocation(false);
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public void onSaveInstanceState(Bundle outState) {
        LatLng target = map.getCameraPosition().target;
        outState.putDoubleArray(CAMERA, new double[]{target.latitude, target.longitude, map.getCameraPosition().zoom});
    }

    /**
     * Only one finger is followed here, as a drag or a tap; a second pointer is never tracked, so
     * there is no pinch zoom, unlike AMap, whose view zooms on a pinch by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    map.drag(event.getX() - lastX, event.getY() - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.settleCamera();
                } else {
                    map.tap(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
