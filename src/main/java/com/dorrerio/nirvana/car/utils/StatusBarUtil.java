package com.dorrerio.nirvana.car.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dorrerio.nirvana.car.R;

/**
 * Status-bar helpers for screens that draw their own header under a transparent status bar.
 */
public class StatusBarUtil {

    /**
     * Makes the status bar transparent with the content drawn beneath it. darkIcons asks for dark
     * status-bar icons (for light headers).
     */
    public static void setTransparent(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Moves a header's content below the status bar: the status-bar height is added to its top
     * padding, and to its height when that is fixed. Done once per view.
     */
    public static void setHeadViewPadding(Activity activity, View view) {
        if (activity == null || view == null || Boolean.TRUE.equals(view.getTag(R.id.tag_status_padding))) {
            return;
        }
        int height = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        setHeadViewPaddingNoInit(activity, view);
    }

    /**
     * Adds the status-bar height to the view's top padding only, leaving its size to its content.
     * Done once per view.
     */
    public static void setHeadViewPaddingNoInit(Activity activity, View view) {
        if (activity == null || view == null || Boolean.TRUE.equals(view.getTag(R.id.tag_status_padding))) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
        view.setTag(R.id.tag_status_padding, Boolean.TRUE);
    }
}
