package com.tormedex.ddbike.view.progressviews.enums;

/**
 * Where a circular bar starts, as a canvas angle (0 = right, clockwise).
 */
public enum SegmentStartPosition {
    /**
     * Canvas angles grow clockwise from the right, so TOP is 270 and BOTTOM is 90.
     */
    RIGHT(0), BOTTOM(90), LEFT(180), TOP(270);

    private final int degrees;

    SegmentStartPosition(int degrees) {
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }
}
