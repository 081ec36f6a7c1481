package com.leo.afbaselibrary.utils;

import java.util.Locale;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * A byte count as text for logs: "512B", "1.5KB", "2.00MB", "1.20GB".
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.US, "%.2fGB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.2fMB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.1fKB", (float) size / kb);
        }
        return size + "B";
    }
}
