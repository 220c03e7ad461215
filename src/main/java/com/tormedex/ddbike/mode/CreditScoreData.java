/*
 * One entry of the score history, held read-only. Type, score, channel and creation time come
 * straight from the answer, and the time stays unparsed text.
 */
package com.tormedex.ddbike.mode;

/**
 * A credit score record; sl_type 1 is a gain.
 */
public class CreditScoreData {
    private int sl_type;
    private int sl_score;
    private String sl_channel;
    private String sl_createtime;

    public int getSl_type() {
        return sl_type;
    }

    public int getSl_score() {
        return sl_score;
    }

    public String getSl_channel() {
        return sl_channel;
    }

    public String getSl_createtime() {
        return sl_createtime;
    }
}
