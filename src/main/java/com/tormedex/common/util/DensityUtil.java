/*
 * Reads the context's display metrics to turn dp into pixels and to give the screen width in
 * pixels.
 */
package com.tormedex.common.util;

import android.content.Context;

/**
 * Screen density helpers.
 */
public class DensityUtil {

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
