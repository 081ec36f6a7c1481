package com.leo.afbaselibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;

/**
 * Signs links to private Aliyun OSS objects so they can be fetched. A link is signed only when it
 * points at an object on the registered endpoint ({@code http(s)://<bucket>.<endpoint>/<key>}) and
 * is not signed yet; every other link is returned unchanged.
 */
public class StorageUrlSignUtils {
    /** Links shown in the app (for example an update download). */
    private static final long EXPIRE_SECONDS = 60 * 60;
    /** Links handed to other apps (share images), which may be opened much later. */
    private static final long LONG_EXPIRE_SECONDS = 30L * 24 * 60 * 60;

    public interface OssClientTokenProvider {
        OSSClient getOssClient(String endpoint);
    }

    private static StorageUrlSignUtils sInstance;
    private OssClientTokenProvider provider;
    private String endpoint;

    public static synchronized StorageUrlSignUtils getInstance() {
        if (sInstance == null) {
            sInstance = new StorageUrlSignUtils();
        }
        return sInstance;
    }

    /**
     * Registers the storage: the OSS endpoint host (e.g. "oss-cn-shanghai.aliyuncs.com") and where
     * the signing clients come from.
     */
    public void setOssClientTokenProvider(String endpoint, OssClientTokenProvider provider) {
        this.endpoint = endpoint;
        this.provider = provider;
    }

    /**
     * True when the app's files live on Aliyun OSS, i.e. once a provider is registered.
     */
    public boolean beAliOss() {
        return provider != null && !TextUtils.isEmpty(endpoint);
    }

    /**
     * Fetches the signing credentials in the background, so that the first signed link does not
     * wait for them. Failures are left for the next signing attempt to retry.
     */
    public void tryUrlSignInfo(Context context) {
        if (!beAliOss()) {
            return;
        }
        new Thread(() -> {
            try {
                provider.getOssClient(endpoint).presignConstrainedObjectURL("sign", "sign", EXPIRE_SECONDS);
            } catch (Exception ignored) {
                // no credentials yet
            }
        }, "oss-sign-info").start();
    }

    public String signUrl(Context context, String url) {
        return sign(url, EXPIRE_SECONDS);
    }

    public String signUrlLong(Context context, String url) {
        return sign(url, LONG_EXPIRE_SECONDS);
    }

    private String sign(String url, long expireSeconds) {
        if (!beAliOss() || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || !host.endsWith("." + endpoint) || path == null || path.length() < 2
                || uri.getQueryParameter("Signature") != null) {
            return url;
        }
        String bucket = host.substring(0, host.length() - endpoint.length() - 1);
        try {
            return provider.getOssClient(endpoint).presignConstrainedObjectURL(bucket, path.substring(1), expireSeconds);
        } catch (Exception e) {
            return url;
        }
    }
}
