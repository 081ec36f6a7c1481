/*
 * Connects ImageNewsActivity's view fields to views in its layout and routes clicks back to it.
 * The constructor looks up each view by id, casts it to the field's type and assigns it. Six of
 * those views also get a debounced click listener that calls onViewClicked, which dispatches on
 * the view id. unbind reverses all of this once: it clears the target's fields and the listeners,
 * and a second call throws.
 */
package com.dorrerio.nirvana.car.uis.activities.news;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class ImageNewsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ImageNewsActivity target;

    /**
     * The clickable views are kept here so that unbind can still remove their listeners after the
     * target's fields are cleared.
     */
    private View viewImgCollect;
    private View viewImgShare;
    private View viewImgPublishAvatar;
    private View viewTvPublishName;
    private View viewTvPublishFollow;
    private View viewImgThumb;

    /**
     * Binds against the window's decor view, so the activity's content must already be set, or the
     * required lookups fail.
     */
    public ImageNewsActivity_ViewBinding(ImageNewsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ImageNewsActivity_ViewBinding(final ImageNewsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not found; the description names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.img_collect, "field 'imgCollect' and method 'onViewClicked'");
        target.imgCollect = Utils.castView(view, R.id.img_collect, "field 'imgCollect'", ImageView.class);
        viewImgCollect = view;
        // ButterKnife's debouncing listener ignores a click that follows too closely on the
        // previous one; the activity adds its own beFastClick check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onViewClicked'");
        target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
        viewImgShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click binding are looked up and cast in a single call.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_publish_avatar, "field 'imgPublishAvatar' and method 'onViewClicked'");
        target.imgPublishAvatar = Utils.castView(view, R.id.img_publish_avatar, "field 'imgPublishAvatar'", ImageView.class);
        viewImgPublishAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish_name, "field 'tvPublishName' and method 'onViewClicked'");
        target.tvPublishName = Utils.castView(view, R.id.tv_publish_name, "field 'tvPublishName'", TextView.class);
        viewTvPublishName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_publish_follow, "field 'tvPublishFollow' and method 'onViewClicked'");
        target.tvPublishFollow = Utils.castView(view, R.id.tv_publish_follow, "field 'tvPublishFollow'", TextView.class);
        viewTvPublishFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBrowser = Utils.findRequiredViewAsType(source, R.id.tv_browser, "field 'tvBrowser'", TextView.class);
        target.tvPublishFans = Utils.findRequiredViewAsType(source, R.id.tv_publish_fans, "field 'tvPublishFans'", TextView.class);
        target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", WebView.class);
        target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.img_thumb, "field 'imgThumb' and method 'onViewClicked'");
        target.imgThumb = Utils.castView(view, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
        viewImgThumb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.headRoot = Utils.findRequiredViewAsType(source, R.id.head_root, "field 'headRoot'", LinearLayout.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.llRelated = Utils.findRequiredViewAsType(source, R.id.ll_related, "field 'llRelated'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ImageNewsActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the activity's view fields are null, which any code running later must
        // allow for.
        target.imgCollect = null;
        target.imgShare = null;
        target.tvName = null;
        target.imgPublishAvatar = null;
        target.tvPublishName = null;
        target.tvPublishTime = null;
        target.tvPublishFollow = null;
        target.tvBrowser = null;
        target.tvPublishFans = null;
        target.wvContent = null;
        target.nsv = null;
        target.imgThumb = null;
        target.headRoot = null;
        target.rvData = null;
        target.llRelated = null;

        // Listeners are removed through the kept views, because the target's fields are already
        // null at this point.
        viewImgCollect.setOnClickListener(null);
        viewImgCollect = null;
        viewImgShare.setOnClickListener(null);
        viewImgShare = null;
        viewImgPublishAvatar.setOnClickListener(null);
        viewImgPublishAvatar = null;
        viewTvPublishName.setOnClickListener(null);
        viewTvPublishName = null;
        viewTvPublishFollow.setOnClickListener(null);
        viewTvPublishFollow = null;
        viewImgThumb.setOnClickListener(null);
        viewImgThumb = null;
    }
}
