/*
 * Stand-in for AMap's bus route result (com.amap.api.services.route.BusRouteResult). Only walk
 * routes are asked for, so none is ever made; the class is there for OnRouteSearchListener.
 */
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult {
}
