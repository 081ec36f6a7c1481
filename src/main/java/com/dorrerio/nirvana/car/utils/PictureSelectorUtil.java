package com.dorrerio.nirvana.car.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.dorrerio.nirvana.car.entities.BannerInterface;
import com.dorrerio.nirvana.car.uis.fragments.ImageDownloadFragment;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.entity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking pictures (through the gallery picker) and previewing them full screen, each preview page
 * with a save button (ImageDownloadFragment). The preview opens without a zoom-in from the tapped
 * view, so the given view / bounds only say where the tap was.
 */
public class PictureSelectorUtil {

    public static void showPicturePreview(Activity activity, List<? extends BannerInterface> images, int position, View anchor) {
        List<ThumbViewInfo> infos = new ArrayList<>();
        if (images != null) {
            for (BannerInterface image : images) {
                if (image != null && !TextUtils.isEmpty(image.getCover())) {
                    infos.add(new ThumbViewInfo(image.getCover()));
                }
            }
        }
        GPreviewBuilder.from(activity).setData(infos).setCurrentIndex(position)
                .setUserFragment(ImageDownloadFragment.class).start();
    }

    public static void showPicturePreviewSingle(Activity activity, String url, Rect bounds) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GPreviewBuilder.from(activity).setSingleData(new ThumbViewInfo(url))
                .setUserFragment(ImageDownloadFragment.class).start();
    }

    /**
     * Lets the user pick up to maxCount pictures; the result goes to disposable. The picker has no
     * camera, so showCamera is not used.
     */
    public static void showPictureSelectorMultiple(Activity activity, int maxCount, boolean showCamera,
                                                   RxBusResultDisposable<ImageMultipleResultEvent> disposable) {
        RxGalleryFinal.with(activity).multiple().maxSize(maxCount).subscribe(disposable).openGallery();
    }

    public static ArrayList<String> convertMultipleResultToPath(ImageMultipleResultEvent event) {
        ArrayList<String> paths = new ArrayList<>();
        if (event != null && event.getResult() != null) {
            for (MediaBean bean : event.getResult()) {
                if (bean != null && !TextUtils.isEmpty(bean.getOriginalPath())) {
                    paths.add(bean.getOriginalPath());
                }
            }
        }
        return paths;
    }

    /**
     * Lets the user pick one picture. With crop, the (cropped) file then goes to
     * listener.cropAfter. The picker has no camera, so showCamera is not used.
     */
    public static void showPictureSelectorSingle(Activity activity, boolean crop, boolean showCamera,
                                                 RxBusResultDisposable<ImageRadioResultEvent> disposable,
                                                 IRadioImageCheckedListener listener) {
        RxGalleryFinal gallery = RxGalleryFinal.with(activity).radio().checkedListener(listener).subscribe(disposable);
        if (crop) {
            gallery.crop();
        }
        gallery.openGallery();
    }
}
