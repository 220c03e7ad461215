package com.tormedex.ddbike.mode;

/**
 * Payment status, also posted on EventBus. Server: 0 verify again, 1 success, 2 failure,
 * 3 closed; client: 4 WeChat result ready, 5 Alipay SDK returned.
 */
public class PayResultData {
    /**
     * Codes 0 to 3 come from the server; 4 and 5 are set in the app.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
