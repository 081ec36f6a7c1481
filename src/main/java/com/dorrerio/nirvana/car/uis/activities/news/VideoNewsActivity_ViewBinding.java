/*
 * Connects the activity's layout to its fields: each required view is looked up by id and cast,
 * and the avatar, name and follow views get debounced click listeners that call onViewClicked.
 * unbind reverses this by clearing the fields and listeners, and it throws if called a second
 * time.
 */
package com.dorrerio.nirvana.car.uis.activities.news;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.uis.widgets.jzvd.CustomDetailJzvd;

public class VideoNewsActivity_ViewBinding implements Unbinder {
  private VideoNewsActivity target;

  private View imgPublishAvatarView;

  private View tvPublishNameView;

  private View tvPublishFollowView;

  public VideoNewsActivity_ViewBinding(VideoNewsActivity target) {
    // Uses the window's decor view as the root when searching for the views.
    this(target, target.getWindow().getDecorView());
  }

  public VideoNewsActivity_ViewBinding(final VideoNewsActivity target, View source) {
    this.target = target;

    View view;
    // A missing view id or a wrong view type causes an exception whose message names the field.
    target.jzVideo = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'jzVideo'", CustomDetailJzvd.class);
    view = Utils.findRequiredView(source, R.id.img_publish_avatar, "field 'imgPublishAvatar' and method 'onViewClicked'");
    target.imgPublishAvatar = Utils.castView(view, R.id.img_publish_avatar, "field 'imgPublishAvatar'", ImageView.class);
    imgPublishAvatarView = view;
    // Debounced, so a second click arriving before the first has been handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_name, "field 'tvPublishName' and method 'onViewClicked'");
    target.tvPublishName = Utils.castView(view, R.id.tv_publish_name, "field 'tvPublishName'", TextView.class);
    tvPublishNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPublishFans = Utils.findRequiredViewAsType(source, R.id.tv_publish_fans, "field 'tvPublishFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_publish_follow, "field 'tvPublishFollow' and method 'onViewClicked'");
    target.tvPublishFollow = Utils.castView(view, R.id.tv_publish_follow, "field 'tvPublishFollow'", TextView.class);
    tvPublishFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoNewsActivity target = this.target;
    // The target is cleared first, so any later call throws at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jzVideo = null;
    target.imgPublishAvatar = null;
    target.tvPublishName = null;
    target.tvPublishFans = null;
    target.tvPublishFollow = null;

    // The clicked views are kept in fields so their listeners can be removed here.
    imgPublishAvatarView.setOnClickListener(null);
    imgPublishAvatarView = null;
    tvPublishNameView.setOnClickListener(null);
    tvPublishNameView = null;
    tvPublishFollowView.setOnClickListener(null);
    tvPublishFollowView = null;
  }
}
