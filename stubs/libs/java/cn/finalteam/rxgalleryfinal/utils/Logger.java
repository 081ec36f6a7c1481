// Stand-in for the image picker's cn.finalteam.rxgalleryfinal.utils.Logger (error log).
package cn.finalteam.rxgalleryfinal.utils;

import android.util.Log;

public final class Logger {
    private static final String TAG = "RxGalleryFinal";

    private Logger() {
    }

    public static void e(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
