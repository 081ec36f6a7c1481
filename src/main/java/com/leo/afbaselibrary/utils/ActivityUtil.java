package com.leo.afbaselibrary.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open BaseActivity screens (BaseActivity pushes itself in onCreate and removes
 * itself in onDestroy) and ways to close groups of them. The library cannot name the app's
 * classes, so screens are matched by name: "MainActivity", "LoginActivity", and the password
 * package (".password.", the login, register and mobile screens).
 */
public final class ActivityUtil {
    private static final List<Activity> sActivities = new ArrayList<>();

    private interface Keep {
        boolean keep(Activity activity);
    }

    private ActivityUtil() {
    }

    public static void push(Activity activity) {
        sActivities.add(activity);
    }

    public static void remove(Activity activity) {
        sActivities.remove(activity);
    }

    /** Closes every screen except the main one. */
    public static void finishAllNotMain() {
        finishAll(a -> "MainActivity".equals(a.getClass().getSimpleName()));
    }

    /** Closes every screen except the login screen. */
    public static void finishAllNotLogin() {
        finishAll(a -> "LoginActivity".equals(a.getClass().getSimpleName()));
    }

    /** Closes every screen outside the password package. */
    public static void finishAllNotPassword() {
        finishAll(ActivityUtil::isPassword);
    }

    /** Closes the screens of the password package (login, register). */
    public static void finishAllLogin() {
        finishAll(a -> !isPassword(a));
    }

    private static boolean isPassword(Activity activity) {
        return activity.getClass().getName().contains(".password.");
    }

    private static void finishAll(Keep keep) {
        // A copy: finishing does not remove from the stack until onDestroy, but stay safe anyway.
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!keep.keep(activity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
