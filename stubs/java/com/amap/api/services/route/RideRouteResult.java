/*
 * Stand-in for AMap's ride route result (com.amap.api.services.route.RideRouteResult). Only walk
 * routes are asked for, so none is ever made; the class is there for OnRouteSearchListener.
 */
package com.amap.api.services.route;

public class RideRouteResult extends RouteResult {
}
