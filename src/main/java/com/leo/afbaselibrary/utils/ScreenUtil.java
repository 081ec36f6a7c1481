/*
 * Converts dp and sp values to whole pixels with the system display metrics, and reads the screen
 * width and height in pixels from a context's resources.
 */
package com.leo.afbaselibrary.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Unit conversion with the system display metrics, and the screen size in pixels.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, so 2dp at
        // density 2.75 gives 5.5 + 0.5 = 6.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
