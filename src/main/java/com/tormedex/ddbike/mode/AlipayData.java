package com.tormedex.ddbike.mode;

/**
 * Signed Alipay order string and its trade number.
 */
public class AlipayData {
    private String orderStr;
    /**
     * The snake_case name matches the JSON key that Gson fills.
     */
    private String out_trade_no;

    public String getOrderStr() {
        return orderStr;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
