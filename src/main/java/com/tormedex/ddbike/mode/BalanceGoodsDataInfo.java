/*
 * Holds the status code and the list of cards from one answer. The list is null when the answer
 * carries none.
 */
package com.tormedex.ddbike.mode;

import java.util.List;

/**
 * Answer of /app/balancegoods: the top-up cards.
 */
public class BalanceGoodsDataInfo {
    private int success;
    private List<BalanceGoodsData> data;

    public int getSuccess() {
        return success;
    }

    public List<BalanceGoodsData> getData() {
        return data;
    }
}
