/*
 * Lets a user save the image shown in a photo preview page to a save directory on the device. A
 * tap on the save view goes through a 500 ms double-tap guard and then picks one of two paths from
 * the item's URL. Remote URLs are downloaded with FileDownloader while a loading dialog shows.
 * Local paths are copied with a file channel. Both paths end in noticeSystemGallery, which asks
 * the media scanner to index the file and shows a toast naming the save directory.
 */
package com.dorrerio.nirvana.car.uis.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.App;
import com.dorrerio.nirvana.car.utils.FileUtils;
import com.dorrerio.nirvana.car.utils.ViewBitmapUtils;
import com.leo.afbaselibrary.uis.dialogs.LoadingDialog;
import com.leo.afbaselibrary.utils.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.previewlibrary.view.BasePhotoFragment;

import java.io.File;

public class ImageDownloadFragment extends BasePhotoFragment {
    protected ProgressDialog progressDialog;
    protected View tvSave;
    /**
     * Kept in a field so onDestroy can pause a download that is still running.
     */
    private BaseDownloadTask baseDownloadTask;
    /**
     * Time of the last accepted save tap, in milliseconds; ignored taps never update it.
     */
    private long lastClickTime;
    /**
     * Created on first use by showProgressDialog and reused for every later save.
     */
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_download, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        tvSave = rootView.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can fire after the fragment is detached, when there is no context
                // for file paths, dialogs or broadcasts.
                if (getContext() == null) {
                    return;
                }
                long current = System.currentTimeMillis();
                // Only taps more than 500 ms after the last accepted one count. For taps at 1000,
                // 1400 and 1600 ms, 1400 is ignored (400 ms) and 1600 is accepted (600 ms after
                // 1000).
                if ((current - lastClickTime) > 500) {
                    lastClickTime = current;
                    onSaveClick(getContext());
                }
            }
        });
    }

    private void onSaveClick(Context context) {
        String url = getBeanViewInfo().getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any URL that starts with "http", https included, is downloaded; anything else is treated
        // as a file system path.
        if (url.startsWith("http")) {
            saveRemoteImage(context, url);
        } else {
            saveLocalImage(context, url);
        }
    }

    private void saveLocalImage(Context context, String url) {
        File file = new File(url);
        if (!file.exists()) {
            return;
        }
        File path = new File(ViewBitmapUtils.getSavePath(context));
        // ".png" is added to the full source name, so "a.jpg" is saved as "a.jpg.png".
        File dest = new File(path, String.format("%s.png", file.getName()));
        // If the source already is the destination, the delete below would remove the only copy,
        // so nothing is done.
        if (TextUtils.equals(file.getAbsolutePath(), dest.getAbsolutePath())) {
            return;
        }
        if (!path.exists()) {
            dest.mkdirs();
        }
        // An earlier copy with the same name is removed before the copy writes the new file.
        if (dest.exists()) {
            dest.delete();
        }
        FileUtils.fileChannelCopy(file, dest);
        // The gallery is told only when the copy actually produced a file.
        if (dest.exists()) {
            noticeSystemGallery(dest.getAbsolutePath());
        }
    }

    private void saveRemoteImage(Context context, String url) {
        baseDownloadTask = FileDownloader.getImpl().create(url);
        // The target is the save directory plus a name from getRemoteFileName.
        File destFile = new File(ViewBitmapUtils.getSavePath(context), getRemoteFileName(url));
        // Opened before the task starts; both error and completed close it.
        showProgressDialog(getString(R.string.wait));
        baseDownloadTask.setPath(destFile.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        hideProgress();
                        Toast.makeText(getContext(), "保存出错", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        hideProgress();
                        // The path the downloader wrote to, so the media scan gets the real file.
                        noticeSystemGallery(task.getTargetFilePath());
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                });
        baseDownloadTask.start();
    }

    /**
     * Sends a media scan broadcast for the file so gallery apps can list it. A path that does not
     * exist is skipped, with no dialog change or toast. On success it also closes the dialog,
     * which is harmless when it is already closed.
     */
    private void noticeSystemGallery(String filePath) {
        if (getContext() == null) {
            return;
        }
        File destFile = new File(filePath);
        if (destFile.exists()) {
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
            hideProgress();
            ToastUtils.toast(getContext(), String.format("已成功保存至%s", ViewBitmapUtils.getSavePath(App.getContext())));
        }
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    /**
     * The cancel flag is applied only when the dialog is first built, so later calls with another
     * value do not change it.
     */
    public void showProgressDialog(String message, boolean cancel) {
        if (getContext() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(cancel);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // A dialog that is already showing is not shown a second time.
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoading(message);
        }
    }

    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private String getRemoteFileName(String url) {
        if (url != null) {
            int index = url.lastIndexOf("/");
            if (index != -1 && (url.length() - 1) > index) {
                return String.format("%s.png", url.substring(index + 1));
            }
        }
        return String.format("%s.png", System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        // Only a task that is still running is paused; a finished or never-started task is left
        // alone.
        if (baseDownloadTask != null && baseDownloadTask.isRunning()) {
            baseDownloadTask.pause();
        }
        super.onDestroy();
    }
}
