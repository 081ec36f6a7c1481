package com.dorrerio.nirvana.car.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.logger.Logger;

/**
 * One AMap location client for the app. Each start asks for a single fix and hands it, or the
 * error, to the registered listeners. Location is optional: when the client cannot be made the
 * calls do nothing and the app goes on without a fix.
 */
public class LocationUtils {
    private static LocationUtils instance;
    private AMapLocationClient client;

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils();
            instance.ensureClient(context);
        }
        return instance;
    }

    private void ensureClient(Context context) {
        if (client != null || context == null) {
            return;
        }
        try {
            client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setOnceLocation(true);
            client.setLocationOption(option);
        } catch (Throwable e) {
            Logger.e(e, "location client unavailable");
            client = null;
        }
    }

    public void register(Context context, AMapLocationListener listener) {
        ensureClient(context);
        if (client != null) {
            client.unRegisterLocationListener(listener);
            client.setLocationListener(listener);
        }
    }

    public void unregister(AMapLocationListener listener) {
        if (client != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void startLocation() {
        if (client != null) {
            client.startLocation();
        }
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }
}
