package com.dorrerio.nirvana.car.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.dorrerio.nirvana.car.entities.ClassifyEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Text, number and money helpers shared by the screens. Money arrives in cents.
 */
public class CommonUtil {

    /**
     * The view's text, trimmed.
     */
    public static String getEditText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static boolean editTextIsEmpty(TextView textView) {
        return TextUtils.isEmpty(getEditText(textView));
    }

    public static String getNoneNullStr(String s) {
        return s == null ? "" : s;
    }

    public static String getNoneEmptyDefault(String s, String def) {
        return TextUtils.isEmpty(s) ? def : s;
    }

    /**
     * A count for display: as is below 10000, then "1.2万", and from 100 million "1.2亿".
     */
    public static String getNumberFormat(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        DecimalFormat format = new DecimalFormat("0.#");
        if (number < 100000000) {
            return format.format(number / 10000.0) + "万";
        }
        return format.format(number / 100000000.0) + "亿";
    }

    /**
     * A search hit count, in the same style as getNumberFormat.
     */
    public static String getSearchNumberFormat(int number) {
        return getNumberFormat(number);
    }

    /**
     * Yuan with at most two decimals, trailing zeros dropped: 1990 gives "19.9", 2000 gives "20".
     */
    public static String getMayTwoMoney(long cents) {
        return BigDecimal.valueOf(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /**
     * Yuan with exactly two decimals: 2000 gives "20.00".
     */
    public static String getTwoMoney(long cents) {
        return BigDecimal.valueOf(cents).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
    }

    /**
     * An amount in yuan with at most two decimals.
     */
    public static String getMoneyFormat(double yuan) {
        return new DecimalFormat("0.##").format(yuan);
    }

    /**
     * Time left as text: "3天5小时", "5小时20分", "20分钟", or "已过期" when none is left.
     */
    public static String getCountDownToString(long millis) {
        if (millis <= 0) {
            return "已过期";
        }
        long minutes = millis / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        if (days > 0) {
            return hours > 0 ? days + "天" + hours + "小时" : days + "天";
        }
        if (hours > 0) {
            return hours + "小时" + minutes % 60 + "分";
        }
        return Math.max(minutes, 1) + "分钟";
    }

    public static String getTwoDigits(int number) {
        return String.format(Locale.US, "%02d", number);
    }

    public static String getSexText(String sex) {
        if ("M".equals(sex)) {
            return "男";
        }
        if ("F".equals(sex)) {
            return "女";
        }
        return "";
    }

    /**
     * The pieces of a comma-separated list, trimmed, empty ones left out.
     */
    public static List<String> convertToList(String commaSeparated) {
        List<String> list = new ArrayList<>();
        if (commaSeparated != null) {
            for (String piece : commaSeparated.split(",")) {
                if (!piece.trim().isEmpty()) {
                    list.add(piece.trim());
                }
            }
        }
        return list;
    }

    /**
     * The items joined with commas; a category stands for its type value.
     */
    public static String joinListToString(List<?> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (Object item : list) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(item instanceof ClassifyEntity ? ((ClassifyEntity) item).getType() : String.valueOf(item));
            }
        }
        return builder.toString();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * 0 for blank or non-numeric text.
     */
    public static long parseLong(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
