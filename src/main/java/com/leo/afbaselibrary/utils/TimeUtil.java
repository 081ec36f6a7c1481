package com.leo.afbaselibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Display formats for times in epoch milliseconds and durations in seconds.
 */
public final class TimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeUtil() {
    }

    /**
     * How long ago: under a minute "刚刚", then "n分钟前", "n小时前", "n天前" (under 30 days). Older
     * or future times show the date (see getMdMayYearTime).
     */
    public static String getRecentlyTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < 0 || diff >= 30 * DAY) {
            return getMdMayYearTime(millis);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return diff / DAY + "天前";
    }

    /**
     * A duration in seconds as "mm:ss", or "h:mm:ss" from one hour on. 0 or less gives "", which
     * CommonHolder.setText hides.
     */
    public static String getTimeDuration(long duration) {
        if (duration <= 0) {
            return "";
        }
        long h = duration / 3600;
        long m = duration % 3600 / 60;
        long s = duration % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * "MM-dd" in the current year, "yyyy-MM-dd" otherwise.
     */
    public static String getMdMayYearTime(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
