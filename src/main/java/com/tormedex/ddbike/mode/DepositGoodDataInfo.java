package com.tormedex.ddbike.mode;

/**
 * Answer of /app/depositgoods: the deposit goods, price in fen.
 */
public class DepositGoodDataInfo {
    /**
     * No success field; only data is read.
     */
    private DepositGood data;

    public DepositGood getData() {
        return data;
    }

    public static class DepositGood {
        private int gd_id;
        /**
         * In fen: 19900 is 199.00 yuan.
         */
        private int gd_price;

        public int getGd_id() {
            return gd_id;
        }

        public int getGd_price() {
            return gd_price;
        }
    }
}
