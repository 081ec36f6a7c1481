// Stand-in for the preview library's com.previewlibrary.GPreviewBuilder: opens GPreviewActivity on
// a list of pictures at a given page, each page shown by a BasePhotoFragment (or a subclass).
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.entity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GPreviewBuilder {
    static final String KEY_DATA = "previewlibrary.data";
    static final String KEY_INDEX = "previewlibrary.index";
    static final String KEY_FRAGMENT = "previewlibrary.fragment";

    private final Activity activity;
    private final ArrayList<IThumbViewInfo> data = new ArrayList<>();
    private int index;
    private Class<? extends BasePhotoFragment> fragmentClass = BasePhotoFragment.class;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> list) {
        data.clear();
        data.addAll(list);
        return this;
    }

    public GPreviewBuilder setSingleData(IThumbViewInfo info) {
        return setData(Collections.singletonList(info));
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        this.index = index;
        return this;
    }

    public GPreviewBuilder setUserFragment(Class<? extends BasePhotoFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

    /** Does nothing without pictures; an index out of range shows the first. */
    public void start() {
        if (data.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, GPreviewActivity.class);
        intent.putParcelableArrayListExtra(KEY_DATA, data);
        intent.putExtra(KEY_INDEX, index >= 0 && index < data.size() ? index : 0);
        intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
        activity.startActivity(intent);
    }
}
