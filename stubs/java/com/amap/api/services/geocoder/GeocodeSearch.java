/*
 * Stand-in for AMap's geocoding web service (com.amap.api.services.geocoder.GeocodeSearch). A
 * reverse geocode answers, later and on the main looper as from the service, with an address made
 * from the point (see RegeocodeAddress).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {

    /** Coordinates in AMap's own system. */
    public static final String AMAP = "autonavi";

    /** The answers to geocode and reverse geocode queries. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(query.getPoint()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This always reports success, whereas the service can answer with an error code
                // instead.
                listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
