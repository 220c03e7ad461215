/*
 * Stand-in for AMap's drive route result (com.amap.api.services.route.DriveRouteResult). Only walk
 * routes are asked for, so none is ever made; the class is there for OnRouteSearchListener.
 */
package com.amap.api.services.route;

public class DriveRouteResult extends RouteResult {
}
