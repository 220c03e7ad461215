package com.tormedex.ddbike.mode;

/**
 * Plain answer {success, msg} of the action requests.
 */
public class NormalNetData {
    /**
     * Primitive, so an answer without the flag reads as 0.
     */
    private int success;
    private String msg;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
