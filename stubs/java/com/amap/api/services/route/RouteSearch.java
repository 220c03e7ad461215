/*
 * Stand-in for AMap's route planning web service (com.amap.api.services.route.RouteSearch). With
 * no street map at hand, a walk route is the straight way between the two points: one step, its
 * length by the haversine formula, its time at walking speed. The answer comes later, on the main
 * looper, as from the service.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

public class RouteSearch {

    /** Mean radius of the earth, in metres. */
    private static final double EARTH_RADIUS = 6371000;
    /** Walking speed, in metres a second. */
    private static final double WALK_SPEED = 1.2;

    /** The answers to each kind of route query. */
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    /** The start and end of a route. */
    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /** A walk route query. */
    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler handler;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom();
        LatLonPoint to = query.getFromAndTo().getTo();
        float distance = (float) distance(from, to);
        WalkStep step = new WalkStep("步行" + Math.round(distance) + "米", "", "直行", Arrays.asList(from, to));
        final WalkRouteResult result = new WalkRouteResult(Collections.singletonList(
                new WalkPath(distance, Math.round(distance / WALK_SPEED), Collections.singletonList(step))));
        result.startPos = from;
        result.targetPos = to;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This always reports success, whereas the service can answer with an error code
                // instead.
                listener.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLonPoint from, LatLonPoint to) {
        double dLat = Math.toRadians(to.getLatitude() - from.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from.getLatitude()))
                * Math.cos(Math.toRadians(to.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
