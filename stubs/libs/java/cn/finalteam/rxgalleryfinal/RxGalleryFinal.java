// Stand-in for the image picker's cn.finalteam.rxgalleryfinal.RxGalleryFinal: a builder that lists
// the image files of the device's Pictures folder (newest first) in a plain dialog and hands the
// chosen file(s) to the subscriber. Cropping hands back the picked file as is. No camera.
package cn.finalteam.rxgalleryfinal;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryFinal {
    private final Context context;
    private boolean multiple;
    private int maxSize = 1;
    private boolean crop;
    private IRadioImageCheckedListener checkedListener;
    private RxBusResultDisposable<? extends BaseResultEvent> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    /** The context must be an Activity: the picker is a dialog. */
    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Pick one image; the subscriber gets an ImageRadioResultEvent (the default). */
    public RxGalleryFinal radio() {
        multiple = false;
        return this;
    }

    /** Pick up to maxSize images; the subscriber gets an ImageMultipleResultEvent. */
    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** Single pick only: after the event, the checked listener's cropAfter gets the file. */
    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    public RxGalleryFinal checkedListener(IRadioImageCheckedListener listener) {
        checkedListener = listener;
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<? extends BaseResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    /**
     * Where the library opens its own gallery screen, this stub shows an AlertDialog instead; when
     * no images are found, it shows a message and the subscriber gets no event.
     */
    public void openGallery() {
        final List<File> files = listPictures();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (files.isEmpty()) {
            builder.setTitle("选择图片").setMessage("图片文件夹里没有图片").setPositiveButton("确定", null).show();
            return;
        }
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        if (!multiple) {
            builder.setTitle("选择图片").setItems(names, (dialog, which) -> onRadioPicked(files.get(which)))
                    .setNegativeButton("取消", null).show();
            return;
        }
        final boolean[] checked = new boolean[names.length];
        builder.setTitle(String.format(Locale.CHINA, "选择图片（最多%d张）", maxSize))
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                    checked[which] = isChecked;
                    if (isChecked && count(checked) > maxSize) {
                        checked[which] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                        Toast.makeText(context, String.format(Locale.CHINA, "最多选择%d张", maxSize), Toast.LENGTH_SHORT).show();
                    }
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    List<MediaBean> picked = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            picked.add(new MediaBean(files.get(i).getAbsolutePath()));
                        }
                    }
                    if (!picked.isEmpty()) {
                        deliver(new ImageMultipleResultEvent(picked));
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private void onRadioPicked(File file) {
        deliver(new ImageRadioResultEvent(new MediaBean(file.getAbsolutePath())));
        if (crop && checkedListener != null) {
            checkedListener.cropAfter(file);
            if (!checkedListener.isActivityFinish()) {
                openGallery();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(BaseResultEvent event) {
        if (subscriber != null) {
            ((RxBusResultDisposable<BaseResultEvent>) subscriber).onNext(event);
        }
    }

    private static int count(boolean[] checked) {
        int n = 0;
        for (boolean b : checked) {
            n += b ? 1 : 0;
        }
        return n;
    }

    /** The image files under the Pictures folder, subfolders included, newest first. */
    public static List<File> listPictures() {
        List<File> files = new ArrayList<>();
        // The library reads its images from the device's media store, but this stub walks only the
        // public Pictures folder. It keeps files whose lowercased name ends in one of six image
        // extensions and skips folders that cannot be listed.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                collect(f, out);
            } else if (name.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)$")) {
                out.add(f);
            }
        }
    }
}
