/*
 * Read-only prepay order as parsed. The first six fields carry the values of a WeChat PayReq, and
 * out_trade_no names the trade.
 */
package com.tormedex.ddbike.mode;

/**
 * WeChat prepay order, the fields of a PayReq plus the trade number.
 */
public class WeChatPrePayData {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Every field, timestamp included, is a string, so values pass into the payment request
     * without conversion. The sign covers the other fields as issued, so none of them may be
     * altered.
     */
    private String timestamp;
    private String sign;
    private String out_trade_no;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
