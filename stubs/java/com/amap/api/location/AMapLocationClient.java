/*
 * Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient). The position is
 * the device's: startLocation hands on to Android's LocationManager, asking the GPS and network
 * providers (high accuracy) for updates on the main looper, and gives the last known fix, then
 * every new one, to the listener as an AMapLocation, until onDestroy.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** The SDK's default time between two fixes, in milliseconds. */
    private static final long INTERVAL = 2000;

    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(new AMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // The option is kept but never read: fixes come every 2000 ms from both providers,
        // whatever the SDK option asks.
        this.option = option;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL, 0, deviceListener, Looper.getMainLooper());
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, INTERVAL, 0, deviceListener, Looper.getMainLooper());
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last != null) {
            // The first fix arrives later than the call, as from the real client.
            final Location fix = last;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onLocationChanged(fix);
                }
            });
        }
    }

    /** Ends the updates that startLocation asked for. */
    public void onDestroy() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(deviceListener);
    }
}
