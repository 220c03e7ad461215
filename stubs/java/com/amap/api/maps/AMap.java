/*
 * Stand-in for AMap's map controller (com.amap.api.maps.AMap). It draws nothing; it keeps the
 * camera, the markers, the my-location layer and the listeners. A camera move applies at once and
 * is reported as finished on the main looper, once the moves in hand have settled and the map view
 * is in a window, as the real map does after drawing them. Taps and drags come from MapView's touch
 * events. The my-location layer takes its fixes from the device through LocationManager.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    /** Each camera move, while it happens and once it has settled. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /** A tap on a marker; true means the tap was handled. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** A tap on the map away from any marker. */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /** The SDK's default time between two fixes of the my-location layer, in milliseconds. */
    private static final long INTERVAL = 2000;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    /** Where the real map opens: Tiananmen, Beijing, at zoom 10. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private boolean finishPosted;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private Location myLocation;

    private final Runnable finishCameraChange = new Runnable() {
        @Override
        public void run() {
            finishPosted = false;
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    };

    private final LocationListener myLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            boolean first = myLocation == null;
            myLocation = location;
            if (first && myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
                setCamera(new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom);
                settleCamera();
            }
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            fitBounds(update.bounds, update.padding);
        } else {
            setCamera(camera.target, update.zoom);
        }
        settleCamera();
    }

    /** Nothing is drawn, so an animated move ends where moveCamera does. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** The lines shown on the map: added, not removed (the host's view of what the map draws). */
    public List<Polyline> getMapScreenPolylines() {
        List<Polyline> shown = new ArrayList<>();
        for (Polyline polyline : polylines) {
            if (!polyline.isRemoved()) {
                shown.add(polyline);
            }
        }
        return shown;
    }

    /** The markers shown on the map: added, not removed, visible. */
    public List<Marker> getMapScreenMarkers() {
        // Markers off screen are listed too, while the SDK lists only those inside the current
        // view.
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers) {
            if (!marker.isRemoved() && marker.getOptions().isVisible()) {
                shown.add(marker);
            }
        }
        return shown;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled != myLocationEnabled) {
            myLocationEnabled = enabled;
            listenMyLocation(enabled);
        }
    }

    /** Starts or stops the my-location layer's fixes; MapView stops them while paused. */
    void listenMyLocation(boolean listen) {
        LocationManager manager = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(myLocationListener);
        if (listen && myLocationEnabled) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL, 0, myLocationListener, Looper.getMainLooper());
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, INTERVAL, 0, myLocationListener, Looper.getMainLooper());
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                myLocationListener.onLocationChanged(last);
            }
        }
    }

    /** Moves the camera, within the SDK's zoom range 3 to 20, and reports the move under way. */
    void setCamera(LatLng target, float zoom) {
        camera = new CameraPosition(target, Float.isNaN(zoom) ? camera.zoom : Math.max(3, Math.min(20, zoom)));
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /** Reports, once, that the camera has stopped; a map not yet in a window reports it once attached. */
    void settleCamera() {
        if (!finishPosted) {
            finishPosted = true;
            mapView.post(finishCameraChange);
        }
    }

    /** Drags the map by the finger's movement in pixels. */
    void drag(float dx, float dy) {
        setCamera(getProjection().fromScreenLocation(new Point(Math.round(mapView.getWidth() / 2f - dx),
                Math.round(mapView.getHeight() / 2f - dy))), camera.zoom);
    }

    /** A tap goes to the topmost marker whose icon holds the point, otherwise to the map. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        List<Marker> shown = getMapScreenMarkers();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Marker marker = shown.get(i);
            MarkerOptions options = marker.getOptions();
            Bitmap icon = options.getIcon() == null ? null : options.getIcon().getBitmap();
            // A marker without an icon never takes a tap here, though the SDK draws it with its
            // default pin.
            if (icon == null) {
                continue;
            }
            Point point = projection.toScreenLocation(options.getPosition());
            float left = point.x - options.getAnchorU() * icon.getWidth();
            float top = point.y - options.getAnchorV() * icon.getHeight();
            if (x >= left && x <= left + icon.getWidth() && y >= top && y <= top + icon.getHeight()) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private void fitBounds(LatLngBounds bounds, int padding) {
        double width = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
        double height = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
        double pixels = Math.min(Math.max(1, mapView.getWidth() - 2 * padding) / width,
                Math.max(1, mapView.getHeight() - 2 * padding) / height);
        setCamera(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2),
                (float) (Math.log(pixels / Projection.scale(0)) / Math.log(2)));
    }
}
