package com.tormedex.ddbike.mode;

/**
 * EventBus event of the ride: END_RIDING, CONNECT_SUCCESS, CONNECT_DISCONNECT, OPEN_SUCCESS,
 * STATE_OPEN, STATE_CLOSE, AUTO_CLOSE.
 */
public class NotifyMessage {
    private String msg;

    /**
     * Only the name is carried, so subscribers tell events apart by comparing this string.
     */
    public NotifyMessage(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
