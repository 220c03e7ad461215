/*
 * Read-only holder of one top-up card. It has no setters, so each getter returns its field as
 * parsed: null or 0 when the field is absent.
 */
package com.tormedex.ddbike.mode;

/**
 * One top-up card; gd_color is "#RRGGBB".
 */
public class BalanceGoodsData {
    private int gd_id;
    private String gd_name;
    private String gd_color;

    public int getGd_id() {
        return gd_id;
    }

    public String getGd_name() {
        return gd_name;
    }

    public String getGd_color() {
        return gd_color;
    }
}
