/*
 * Read-only snapshot of the user, filled from the login answer or from rentcheck, whose
 * RentCheckData extends this class. Only the Sesame score has a setter, so a fresh score can
 * update the cached user in place without fetching the user again.
 */
package com.tormedex.ddbike.mode;

/**
 * The logged-in user. Money in fen; ul_auth_type 0 none, 1 deposit, 2 credit; ul_status 0 = lock
 * still to open, 1 = riding.
 */
public class User {
    private String ul_name;
    private String ul_identification;
    private String ul_mobile;
    private String ul_headimg;
    /**
     * Deposit and balance are whole numbers of fen: a ul_deposit of 29900 means 299.00 yuan, and 0
     * means no deposit paid.
     */
    private int ul_deposit;
    private int ul_zmxy_score;
    private int ul_balance_total;
    private int ul_auth_type;
    private int ul_refund;
    private int ul_score;
    private int ul_invi_count;
    private int ul_status;
    private String ul_current_bike;
    private String dd_uuid;
    private String dd_session;

    public String getUl_name() {
        return ul_name;
    }

    public String getUl_identification() {
        return ul_identification;
    }

    public String getUl_mobile() {
        return ul_mobile;
    }

    public String getUl_headimg() {
        return ul_headimg;
    }

    public int getUl_deposit() {
        return ul_deposit;
    }

    public int getUl_zmxy_score() {
        return ul_zmxy_score;
    }

    /**
     * The only mutator, so every other field keeps the value it was parsed with until the whole
     * user is replaced.
     */
    public void setUl_zmxy_score(int ul_zmxy_score) {
        this.ul_zmxy_score = ul_zmxy_score;
    }

    public int getUl_balance_total() {
        return ul_balance_total;
    }

    public int getUl_auth_type() {
        return ul_auth_type;
    }

    public int getUl_refund() {
        return ul_refund;
    }

    public int getUl_score() {
        return ul_score;
    }

    public int getUl_invi_count() {
        return ul_invi_count;
    }

    public int getUl_status() {
        return ul_status;
    }

    public String getUl_current_bike() {
        return ul_current_bike;
    }

    public String getDd_uuid() {
        return dd_uuid;
    }

    public String getDd_session() {
        return dd_session;
    }
}
