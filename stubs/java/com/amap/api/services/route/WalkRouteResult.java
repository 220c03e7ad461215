/*
 * Stand-in for AMap's walk route result (com.amap.api.services.route.WalkRouteResult): the paths
 * found from start to target.
 */
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult extends RouteResult {

    private final List<WalkPath> paths;

    WalkRouteResult(List<WalkPath> paths) {
        this.paths = paths;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
