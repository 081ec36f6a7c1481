package com.dorrerio.nirvana.car.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting of millisecond timestamps, in the device's time zone.
 */
public class TimeUtil {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * "2019年05月": the key that groups records by month.
     */
    public static String getYmCh(long millis) {
        return format("yyyy年MM月", millis);
    }

    public static String getYmdTimeItalic(long millis) {
        return format("yyyy/MM/dd", millis);
    }

    public static String getMdTimeItalic(long millis) {
        return format("MM/dd", millis);
    }

    public static String getMDHMTime(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    /**
     * "yyyy/MM/dd", without the year when it is the current one.
     */
    public static String getYMDWhitOutNow(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return format(thisYear ? "MM/dd" : "yyyy/MM/dd", millis);
    }

    /**
     * A live's start: "05月20日 14:00开播".
     */
    public static String getLiveStartTimeFormat(long millis) {
        return format("MM月dd日 HH:mm", millis) + "开播";
    }

    /**
     * The start of the day "yyyy-MM-dd" in ms, 0 when the text is not such a date.
     */
    public static long getLongTime(String day) {
        if (day == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
