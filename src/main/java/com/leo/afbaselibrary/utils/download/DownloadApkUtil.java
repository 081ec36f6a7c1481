package com.leo.afbaselibrary.utils.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * Update check: when the server's version code is above the installed one, asks the user, then
 * downloads the APK with FileDownloader (set up by the app) and opens the installer on it through
 * the FileProvider "<package>.afbase.fileprovider" (paths in res/xml/afbase_file_paths.xml).
 */
public class DownloadApkUtil {
    /** What the library reads from the app's version entity. */
    public interface VersionInfo {
        /** The latest version code, a decimal string. */
        String getVersionCode();

        /** The APK download URL. */
        String getUrl();
    }

    private static DownloadApkUtil sInstance;
    private final Context mContext;
    private BaseDownloadTask mTask;

    private DownloadApkUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DownloadApkUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadApkUtil(context);
        }
        return sInstance;
    }

    /** A manual check: tells the user when the installed version is already the latest. */
    public void isDownloadNewVersion(Activity activity, VersionInfo data) {
        isDownloadNewVersion(activity, data, true);
    }

    /**
     * showLatestTip false is the silent start-up check: nothing is shown unless there is an update.
     * A null entity or an unparsable code counts as no update.
     */
    public void isDownloadNewVersion(Activity activity, VersionInfo data, boolean showLatestTip) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int latest = parseCode(data);
        if (data == null || latest <= AFUtil.getVersionCode(activity) || TextUtils.isEmpty(data.getUrl())) {
            if (showLatestTip) {
                ToastUtils.toast(activity, activity.getString(R.string.afbase_latest_version));
            }
            return;
        }
        String url = data.getUrl();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.afbase_new_version)
                .setNegativeButton(R.string.afbase_cancel, null)
                .setPositiveButton(R.string.afbase_update, (dialog, which) -> download(url, latest))
                .show();
    }

    private static int parseCode(VersionInfo data) {
        try {
            return data == null || data.getVersionCode() == null ? 0 : Integer.parseInt(data.getVersionCode().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void download(String url, int versionCode) {
        if (mTask != null && mTask.isRunning()) {
            return;
        }
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        File apk = new File(dir, "update_" + versionCode + ".apk");
        ToastUtils.toast(mContext, mContext.getString(R.string.afbase_downloading));
        mTask = FileDownloader.getImpl().create(url).setPath(apk.getAbsolutePath())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        install(new File(task.getTargetFilePath()));
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        ToastUtils.toast(mContext, mContext.getString(R.string.afbase_download_failed));
                    }
                });
        mTask.start();
    }

    private void install(File apk) {
        try {
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".afbase.fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            ToastUtils.toast(mContext, mContext.getString(R.string.afbase_download_failed));
        }
    }
}
