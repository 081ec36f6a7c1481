package com.leo.afbaselibrary.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.view.Window;
import android.view.WindowManager;

import com.leo.afbaselibrary.utils.BarUtils;

/**
 * Status bar colouring.
 */
public final class Eyes {
    private Eyes() {
    }

    /**
     * Paints the status bar with the colour (API 21+) and picks dark icons for a light colour and
     * light icons for a dark one.
     */
    public static void setStatusBarLightMode(Activity activity, @ColorInt int statusBarColor) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
        BarUtils.setStatusBarLightMode(activity, ColorUtils.calculateLuminance(statusBarColor) > 0.5);
    }
}
