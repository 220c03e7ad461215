package com.tormedex.ddbike.util;

import com.tormedex.ddbike.mode.WeChatPrePayData;

/**
 * Receives the prepay data of a WeChat order.
 */
interface WeChatPayHandler {
    /**
     * Package-private, so only classes in the util package can implement it.
     */
    void handleResult(WeChatPrePayData data);
}
