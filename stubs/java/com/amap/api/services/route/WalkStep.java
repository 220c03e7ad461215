/*
 * Stand-in for AMap's walk step (com.amap.api.services.route.WalkStep): the spoken instruction,
 * the road (empty when it has no name), the turn to take and the points walked.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep {

    private final String instruction;
    private final String road;
    private final String action;
    private final List<LatLonPoint> polyline;

    WalkStep(String instruction, String road, String action, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.road = road;
        this.action = action;
        this.polyline = polyline;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getRoad() {
        return road;
    }

    public String getAction() {
        return action;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
