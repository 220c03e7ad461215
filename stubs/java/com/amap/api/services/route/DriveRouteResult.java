package com.amap.api.services.route;

/**
 * Stand-in for AMap's drive route result (com.amap.api.services.route.DriveRouteResult). Only walk
 * routes are asked for, so none is ever made; the class is there for OnRouteSearchListener.
 */
public class DriveRouteResult extends RouteResult {
}
