package com.dorrerio.nirvana.car.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dorrerio.nirvana.car.application.App;
import com.dorrerio.nirvana.car.entities.AdvertisionEntity;

import java.io.File;

public class PathUtils {

    /**
     * Where the splash ad's picture is cached: one file per picture URL in the app's cache, so a
     * new ad picture gets a new file. Null when there is no ad or no picture.
     */
    public static File getAdvertisionDownloadFile(AdvertisionEntity advertision) {
        if (advertision == null || TextUtils.isEmpty(advertision.getPicture())) {
            return null;
        }
        Context context = App.getContext();
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, "advertision");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "ad_" + Integer.toHexString(advertision.getPicture().hashCode()));
    }
}
