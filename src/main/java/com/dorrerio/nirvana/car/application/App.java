package com.dorrerio.nirvana.car.application;

import android.app.Application;
import android.content.Context;

import com.dorrerio.nirvana.car.nets.NetApi;
import com.dorrerio.nirvana.car.nets.NetService;
import com.leo.afbaselibrary.utils.StorageUrlSignUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.commonsdk.UMConfigure;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: holds the instance for static access and sets up the libraries the screens
 * use (logging, downloads, push registration, analytics, URL signing for the OSS storage).
 */
public class App extends Application {
    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance.getApplicationContext();
    }

    /**
     * The address the video player should read. No caching proxy is bundled, so it is the video's
     * own address.
     */
    public static String getProxyUrl(Context context, String url) {
        return url;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        FileDownloader.setup(this);
        JPushInterface.init(this);
        // app key and channel come from the manifest's UMENG_APPKEY / UMENG_CHANNEL meta-data
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        StorageUrlSignUtils.getInstance().setOssClientTokenProvider(NetApi.endpoint,
                endpoint -> NetService.getInstance().getOssClient(endpoint));
    }
}
