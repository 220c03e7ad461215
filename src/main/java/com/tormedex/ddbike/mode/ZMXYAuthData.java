package com.tormedex.ddbike.mode;

/**
 * Answer of /app/zmxyauth: the Sesame credit authorisation page.
 */
public class ZMXYAuthData {
    private int success;
    /**
     * The page to open for authorisation; null if the answer has no url.
     */
    private String url;

    public int getSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }
}
