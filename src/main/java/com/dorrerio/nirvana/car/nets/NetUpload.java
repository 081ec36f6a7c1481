/*
 * Turns each input, a byte array or a file, into a Put closure paired with a name that is used
 * only for its extension. start wraps upload in an Observable. upload fetches a token with a
 * blocking call, picks an UploadManager, then runs the puts one after another and stops at the
 * first failure. A retry reruns all of upload, including the token fetch, so files already sent go
 * up again under new keys.
 */
package com.dorrerio.nirvana.car.nets;

import android.text.TextUtils;

import com.dorrerio.nirvana.car.entities.UploadParamsEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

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
 * Uploads files to Qiniu with a token from common/qiniuToken. Each file becomes the key
 * "app/<uuid><.ext>" and its address (the token's domain + key) is reported back, in the order of
 * the files. The work runs on the io scheduler; the listener is called on the main thread while
 * the screen is alive.
 */
public class NetUpload {

    /**
     * Called on the main thread: uploadSuccess receives the addresses in input order, and
     * uploadFailed receives any failure already turned into an ApiException.
     */
    public interface OnUploadCompletedListener {
        void uploadSuccess(List<String> urls);

        void uploadFailed(ApiException e);
    }

    /**
     * One upload waiting to run, held back until upload knows the manager and token, so byte
     * arrays and files share one loop.
     */
    private interface Put {
        ResponseInfo put(UploadManager manager, String key, String token);
    }

    private final NetApi api;
    private final UploadManager uploadManager;

    /**
     * uploadManager is used unless the token response names an upHost.
     */
    public NetUpload(NetApi api, UploadManager uploadManager) {
        this.api = api;
        this.uploadManager = uploadManager;
    }

    /**
     * Always allows one retry; fileName only supplies the extension, e.g. "a.JPG" gives ".jpg".
     */
    public void uploadFile(BaseActivity context, byte[] data, String fileName, OnUploadCompletedListener listener) {
        start(context, Collections.<Put>singletonList((manager, key, token) -> manager.syncPut(data, key, token, null)),
                Collections.singletonList(fileName), listener, true);
    }

    public void uploadFile(BaseActivity context, File file, OnUploadCompletedListener listener, boolean allow) {
        uploadFiles(context, Collections.singletonList(file), listener, allow);
    }

    /**
     * allow: after a failure, fetch a fresh token and try once more.
     */
    public void uploadFiles(BaseActivity context, List<File> files, OnUploadCompletedListener listener, boolean allow) {
        // Kept parallel: index i of puts and names belongs to the same file.
        List<Put> puts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (File file : files) {
            // Each lambda captures its own loop variable, so every put sends its own file.
            puts.add((manager, key, token) -> manager.syncPut(file, key, token, null));
            names.add(file.getName());
        }
        start(context, puts, names, listener, allow);
    }

    /**
     * The paths joined with commas, empty ones left out, as the server takes image lists.
     */
    public String getUploadResultString(List<String> result) {
        // Example: ["a", "", null, "b"] gives "a,b"; a null or empty list gives "".
        StringBuilder builder = new StringBuilder();
        if (result != null) {
            for (String path : result) {
                if (!TextUtils.isEmpty(path)) {
                    builder.append(builder.length() > 0 ? "," : "").append(path);
                }
            }
        }
        return builder.toString();
    }

    private void start(BaseActivity context, List<Put> puts, List<String> names, OnUploadCompletedListener listener, boolean allow) {
        // Nothing runs until subscribe; retry(1) resubscribes once after an error, and retry(0)
        // passes the error straight on.
        Observable.fromCallable(() -> upload(puts, names))
                .retry(allow ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindLifeCycle())
                .subscribe(new CustomApiCallback<List<String>>() {
                    @Override
                    protected void onResultNext(List<String> urls) {
                        // If the listener throws here, CustomApiCallback reports it through
                        // uploadFailed.
                        listener.uploadSuccess(urls);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        listener.uploadFailed(ex);
                    }
                });
    }

    private List<String> upload(List<Put> puts, List<String> names) {
        // Blocks the io thread; a failed token request throws before any put starts.
        UploadParamsEntity params = api.getUploadToken().blockingFirst();
        UploadManager manager = uploadManager;
        // A named upHost gets a fresh manager pinned to that host over plain http.
        if (!TextUtils.isEmpty(params.getUpHost())) {
            manager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{params.getUpHost()}))
                    .useHttps(false)
                    .build());
        }
        String domain = TextUtils.isEmpty(params.getDomain()) ? "" : params.getDomain();
        if (!domain.isEmpty() && !domain.endsWith("/")) {
            domain += "/";
        }
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < puts.size(); i++) {
            // "app/" plus 32 hex characters plus the lowercased extension.
            String key = "app/" + UUID.randomUUID().toString().replace("-", "") + extension(names.get(i));
            ResponseInfo info = puts.get(i).put(manager, key, params.getToken());
            // A null response gives code UNKNOWN, and a broken network gives the network message;
            // the throw drops any addresses already collected.
            if (info == null || !info.isOK()) {
                int code = info == null ? ApiException.UNKNOWN : info.statusCode;
                String message = info != null && info.isNetworkBroken() ? "上传失败，请检查网络" : "上传失败(" + code + ")";
                throw new ApiException(code, message);
            }
            urls.add(domain + key);
        }
        return urls;
    }

    /**
     * Text from the last dot on, dot included: "a.tar.GZ" gives ".gz"; a null name or one with no
     * dot gives "".
     */
    private static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.US);
    }
}
