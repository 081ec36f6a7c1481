package com.dorrerio.nirvana.car.nets;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dorrerio.nirvana.car.application.App;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.OssUploadParams;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads files to Aliyun OSS with the STS credentials of common/ossUploadParams (kept in
 * DataSharedPreferences until they expire). Each file becomes the object "app/<uuid><.ext>" and
 * its public address is reported back, in the order of the files. The work runs on the io
 * scheduler; the listener is called on the main thread while the screen is alive.
 */
public class AliUpload {
    /** Points uploads at another OSS endpoint, e.g. "http://127.0.0.1:8080". */
    public static final String ENDPOINT_PROPERTY = "nirvana.ossEndpoint";

    public interface OnUploadCompletedListener {
        void uploadSuccess(List<String> urls);

        void uploadFailed(ApiException e);
    }

    private final NetApi api;

    public AliUpload(NetApi api) {
        this.api = api;
    }

    public void uploadFile(BaseActivity context, File file, OnUploadCompletedListener listener, boolean allow) {
        uploadFiles(context, Collections.singletonList(file), listener, allow);
    }

    /**
     * allow: after a failure, fetch fresh credentials and try once more.
     */
    public void uploadFiles(BaseActivity context, List<File> files, OnUploadCompletedListener listener, boolean allow) {
        Observable.fromCallable(() -> upload(files))
                .doOnError(e -> DataSharedPreferences.saveStsInfoString(""))
                .retry(allow ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindLifeCycle())
                .subscribe(new CustomApiCallback<List<String>>() {
                    @Override
                    protected void onResultNext(List<String> urls) {
                        listener.uploadSuccess(urls);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        listener.uploadFailed(ex);
                    }
                });
    }

    private List<String> upload(List<File> files) {
        OssUploadParams params = getStsParams(api);
        String endpoint = getEndpoint(params);
        String host = Uri.parse(endpoint).getHost();
        ClientConfiguration conf = new ClientConfiguration();
        if (isIp(host)) {
            // an IP endpoint stands for one bucket and needs the Host header set here; the SDK
            // then sends PUT "//<key>" to it
            conf.setHttpDnsEnable(false);
            conf.setIpWithHeader(host);
        }
        OSSClient client = new OSSClient(App.getContext(), endpoint, new OSSStsTokenCredentialProvider(
                params.getAccessKeyId(), params.getAccessKeySecret(), params.getSecurityToken()), conf);
        List<String> urls = new ArrayList<>();
        for (File file : files) {
            String key = "app/" + UUID.randomUUID().toString().replace("-", "") + extension(file);
            try {
                client.putObject(new PutObjectRequest(params.getBucket(), key, file.getPath()));
            } catch (ClientException e) {
                throw new ApiException(e, ApiException.NETWORK_ERROR, "上传失败，请检查网络");
            } catch (ServiceException e) {
                throw new ApiException(e, e.getStatusCode(), "上传失败(" + e.getErrorCode() + ")");
            }
            urls.add(getObjectUrl(params, endpoint, host, key));
        }
        return urls;
    }

    /**
     * Valid credentials from the cache, or fetched (blocking) and cached.
     */
    static synchronized OssUploadParams getStsParams(NetApi api) {
        OssUploadParams params = DataSharedPreferences.getStsInfo();
        if (params == null || !params.isValid()) {
            params = api.ossUploadParams().blockingFirst();
            DataSharedPreferences.saveStsInfo(params);
        }
        return params;
    }

    private static String getEndpoint(OssUploadParams params) {
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (TextUtils.isEmpty(endpoint)) {
            endpoint = TextUtils.isEmpty(params.getEndpoint()) ? NetApi.endpoint : params.getEndpoint();
        }
        return endpoint.startsWith("http") ? endpoint : "https://" + endpoint;
    }

    /**
     * Under the domain when the server names one, else the object's own OSS address.
     */
    private static String getObjectUrl(OssUploadParams params, String endpoint, String host, String key) {
        String domain = params.getDomain();
        if (!TextUtils.isEmpty(domain)) {
            return (domain.endsWith("/") ? domain : domain + "/") + key;
        }
        if (isIp(host)) {
            // an IP endpoint stands for one bucket: objects sit right under it
            return endpoint + "/" + key;
        }
        return Uri.parse(endpoint).getScheme() + "://" + params.getBucket() + "." + host + "/" + key;
    }

    private static boolean isIp(String host) {
        return host != null && host.matches("\\d{1,3}(\\.\\d{1,3}){3}");
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.US);
    }
}
