package com.tormedex.ddbike.util;

import java.util.Locale;

/**
 * Friendly texts for a walk route's time and length.
 */
public class FormatUtils {

    /** "N小时N分钟" from an hour on, "N分钟" from a minute on, else "N秒". */
    public static String formatDuration(int seconds) {
        if (seconds >= 3600) {
            // Leftover seconds are dropped: 3725 gives 1小时2分钟.
            return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
        }
        if (seconds >= 60) {
            return seconds / 60 + "分钟";
        }
        return seconds + "秒";
    }

    /** Kilometres with one decimal above 1000 m, whole metres below. */
    public static String formatDistance(int meters) {
        // Exactly 1000 stays in metres; 1500 gives "1.5" plus KILOMETER. Locale.US keeps the
        // decimal point a dot.
        if (meters > 1000) {
            return String.format(Locale.US, "%.1f", meters / 1000f) + NavTextConstants.KILOMETER;
        }
        return meters + NavTextConstants.METER;
    }
}
