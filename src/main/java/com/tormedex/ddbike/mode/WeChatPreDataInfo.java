package com.tormedex.ddbike.mode;

/**
 * Answer of /app/wechatPrePay: the WeChat prepay order.
 */
public class WeChatPreDataInfo {
    private int success;
    /**
     * Null unless the answer supplies it; success reads 0 if the flag is absent.
     */
    private WeChatPrePayData data;

    public int getSuccess() {
        return success;
    }

    public WeChatPrePayData getData() {
        return data;
    }
}
