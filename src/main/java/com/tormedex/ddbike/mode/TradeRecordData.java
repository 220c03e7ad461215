/*
 * Holds one page of records with no status code beside them. data is null when the answer leaves
 * it out, so check it before iterating.
 */
package com.tormedex.ddbike.mode;

import java.util.List;

/**
 * Answer of /app/traderecord: one page of trade records, fee in fen.
 */
public class TradeRecordData {
    private List<Record_Data> data;

    public List<Record_Data> getData() {
        return data;
    }

    /**
     * One trade. tli_fee is an integer in fen, so 1234 shows as 12.34 yuan.
     */
    public static class Record_Data {
        private int tli_type;
        private int tli_fee;
        private String tli_createtime;
        private String tli_channel;

        public int getTli_type() {
            return tli_type;
        }

        public int getTli_fee() {
            return tli_fee;
        }

        public String getTli_createtime() {
            return tli_createtime;
        }

        public String getTli_channel() {
            return tli_channel;
        }
    }
}
