/*
 * Stand-in for AMap's reverse geocoded address (com.amap.api.services.geocoder.RegeocodeAddress).
 * With no place names at hand it is made from the point: the province is the 1 degree cell, the
 * city the 0.1 degree cell holding it, and the street part the coordinates themselves. As from the
 * service, the formatted address starts with the province and the city.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class RegeocodeAddress {

    private final String province;
    private final String city;
    private final String formatAddress;

    RegeocodeAddress(LatLonPoint point) {
        double lat = point.getLatitude();
        double lng = point.getLongitude();
        province = String.format(Locale.US, "纬%d经%d省", (int) Math.floor(lat), (int) Math.floor(lng));
        city = String.format(Locale.US, "纬%.1f经%.1f市", Math.floor(lat * 10) / 10, Math.floor(lng * 10) / 10);
        formatAddress = province + city + String.format(Locale.US, "纬度%.5f经度%.5f", lat, lng);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
