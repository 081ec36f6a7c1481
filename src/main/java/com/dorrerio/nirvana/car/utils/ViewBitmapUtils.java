package com.dorrerio.nirvana.car.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ViewBitmapUtils {

    /**
     * The folder saved pictures go to: "Nirvana" under the shared Pictures folder, or under the
     * app's own pictures folder when shared storage is not available. The folder is created here.
     */
    public static String getSavePath(Context context) {
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (root == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "Nirvana");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
