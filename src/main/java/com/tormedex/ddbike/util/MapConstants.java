/*
 * Fixed map points and plain integer codes shared as static constants.
 */
package com.tormedex.ddbike.util;

import com.amap.api.maps.model.LatLng;

public class MapConstants {
    /**
     * Each point takes latitude first, then longitude, as LatLng's constructor expects; e.g.
     * CITY_CHENGDU is latitude 30.679879, longitude 104.064855.
     */
    public static final LatLng CITY_BEIJING      = new LatLng(39.90403, 116.407525);
    public static final LatLng BEIJING_WEST = new LatLng(39.983456, 116.315495);
    public static final LatLng CITY_SHANGHAI = new LatLng(31.238068, 121.501654);
    public static final LatLng BEIJING_EAST = new LatLng(39.989614, 116.481763);
    public static final LatLng CITY_CHENGDU = new LatLng(30.679879, 104.064855);
    /** 西安，中心经度：108.940174，中心纬度：34.341568 */
    public static final LatLng CITY_XIAN= new LatLng(34.341568,108.940174);
    public static final LatLng CITY_ZHENGZHOU = new LatLng(34.7466,113.625367);


    /**
     * Each code's value equals the number in its name, so the name and the value must change
     * together.
     */
    public static final int CODE_1001 = 1001;
    public static final int CODE_2000 = 2000;
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_2004 = 2004;
    public static final int CODE_2005 = 2005;

    public static final int CODE_3000 = 3000;
    public static final int CODE_3001 = 3001;

    public static final int CODE_4000 = 4000;
    public static final int CODE_4001 = 4001;

    public static final int CODE_5000 = 5000;

    public static final int CODE_6001 = 6001;
    public static final int CODE_6002 = 6002;
    public static final int CODE_6003 = 6003;
}
