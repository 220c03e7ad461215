/*
 * Stand-in for AMap search's error class (com.amap.api.services.core.AMapException), here only
 * for its answer codes.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    /** The code of a search that succeeded. */
    public static final int CODE_AMAP_SUCCESS = 1000;
}
