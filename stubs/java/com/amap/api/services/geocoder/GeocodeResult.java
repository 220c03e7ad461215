/*
 * Stand-in for AMap's forward geocode result (com.amap.api.services.geocoder.GeocodeResult).
 * Only reverse geocoding is asked for, so none is ever made; the class is there for
 * OnGeocodeSearchListener.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
