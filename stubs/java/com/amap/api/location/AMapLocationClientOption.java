/*
 * Stand-in for AMap's location options (com.amap.api.location.AMapLocationClientOption). Only the
 * mode is set; high accuracy means GPS and network fixes together.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    /** The SDK spells it Hight_Accuracy. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }
}
