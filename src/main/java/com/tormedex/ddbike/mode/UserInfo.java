package com.tormedex.ddbike.mode;

/**
 * Answer of /app/login: the user.
 */
public class UserInfo {
    private int success;
    /**
     * Null unless the answer supplies it; success reads 0 if the flag is absent.
     */
    private User data;

    public int getSuccess() {
        return success;
    }

    public User getData() {
        return data;
    }
}
