package com.tormedex.ddbike.mode;

import java.util.List;

/**
 * Answer of /app/scorerecord: one page of credit score records.
 */
public class CreditScoreDataInfo {
    private int success;
    /**
     * Null when the answer has no data key.
     */
    private List<CreditScoreData> data;

    public int getSuccess() {
        return success;
    }

    public List<CreditScoreData> getData() {
        return data;
    }
}
