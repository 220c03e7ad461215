package com.tormedex.ddbike.mode;

/**
 * A fault reason and whether it is selected (local, not JSON).
 */
public class ReasonData {
    private String reason;
    /**
     * Only the selection changes after construction; the reason is fixed.
     */
    private boolean select;

    public ReasonData(String reason, boolean select) {
        this.reason = reason;
        this.select = select;
    }

    public String getReason() {
        return reason;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
