package com.tormedex.ddbike.mode;

/**
 * Answer of /app/zmxyQueryScore: the Sesame credit score.
 */
public class ZMXYScoreData {
    private int success;
    /**
     * Reads 0 when the answer carries no score, the same as a real score of 0.
     */
    private int zmScore;

    public int getSuccess() {
        return success;
    }

    public int getZmScore() {
        return zmScore;
    }
}
