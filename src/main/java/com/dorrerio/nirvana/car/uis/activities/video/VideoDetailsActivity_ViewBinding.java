/*
 * Binds VideoDetailsActivity's views to its fields and attaches click listeners. The constructor
 * finds every view under source; if a view is missing or has the wrong type, binding fails at
 * once. The eight clickable views all forward to the one onViewClicked, which has to tell them
 * apart by the view it receives. unbind clears the activity's fields and detaches all eight
 * listeners, and it can be called only once.
 */
package com.dorrerio.nirvana.car.uis.activities.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.uis.widgets.jzvd.CustomDetailJzvd;

/**
 * Binds the views of VideoDetailsActivity and routes its eight clickable views to
 * onViewClicked(View). tv_bought and fl_question have no field on the activity.
 */
public class VideoDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is how a second unbind is detected.
   */
  private VideoDetailsActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View tvBoughtView;

  private View flQuestionView;

  private View flCollectView;

  private View imgPublishAvatarView;

  private View tvPublishNameView;

  private View tvPublishFollowView;

  private View flThumbView;

  private View flShareView;

  @UiThread
  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
    // The whole window is used as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
    // Stored so that unbind can clear the same activity's fields.
    this.target = target;

    View view;
    // A view missing from the layout throws, and the message names the field.
    target.jzVideo = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'jzVideo'", CustomDetailJzvd.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.wvIntro = Utils.findRequiredViewAsType(source, R.id.wv_intro, "field 'wvIntro'", WebView.class);
    // The description names both the field and the method, so a missing view's error points at
    // both.
    view = Utils.findRequiredView(source, R.id.img_publish_avatar, "field 'imgPublishAvatar' and method 'onViewClicked'");
    // castView fails if the view with this id is not an ImageView.
    target.imgPublishAvatar = Utils.castView(view, R.id.img_publish_avatar, "field 'imgPublishAvatar'", ImageView.class);
    // Kept so that unbind can remove this listener.
    imgPublishAvatarView = view;
    // Butterknife's debouncing listener drops further debounced clicks until its posted reset
    // runs, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The tapped view is passed on; onViewClicked relies on it to know which of the eight was
        // clicked.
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
    view = Utils.findRequiredView(source, R.id.tv_publish_follow, "field 'tvPublishFollow' and method 'onViewClicked'");
    target.tvPublishFollow = Utils.castView(view, R.id.tv_publish_follow, "field 'tvPublishFollow'", TextView.class);
    tvPublishFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views bound only as fields get no listener and are not kept here.
    target.tvPublishFans = Utils.findRequiredViewAsType(source, R.id.tv_publish_fans, "field 'tvPublishFans'", TextView.class);
    target.tvThumb = Utils.findRequiredViewAsType(source, R.id.tv_thumb, "field 'tvThumb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_thumb, "field 'flThumb' and method 'onViewClicked'");
    target.flThumb = Utils.castView(view, R.id.fl_thumb, "field 'flThumb'", FrameLayout.class);
    flThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_collect, "field 'flCollect' and method 'onViewClicked'");
    target.flCollect = Utils.castView(view, R.id.fl_collect, "field 'flCollect'", FrameLayout.class);
    flCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // flBoughtTip is a field only, unlike tv_bought, which is a click target only.
    target.flBoughtTip = Utils.findRequiredViewAsType(source, R.id.fl_bought_tip, "field 'flBoughtTip'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_share, "field 'flShare' and method 'onViewClicked'");
    target.flShare = Utils.castView(view, R.id.fl_share, "field 'flShare'", FrameLayout.class);
    flShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound for the click only, so the activity keeps no field for these two views.
    view = Utils.findRequiredView(source, R.id.tv_bought, "method 'onViewClicked'");
    // This view and flQuestionView are the only clickable views here with no target field.
    tvBoughtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_question, "method 'onViewClicked'");
    flQuestionView = view;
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
    // Read into a local first so the field can be cleared before the views are released.
    VideoDetailsActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call reaches the throw above.
    this.target = null;

    // Releases every view field set in the constructor; the activity must not use them after this.
    target.jzVideo = null;
    target.imgCover = null;
    target.tvName = null;
    target.nsv = null;
    target.wvIntro = null;
    target.imgPublishAvatar = null;
    target.tvPublishName = null;
    target.tvPublishFollow = null;
    target.tvPublishFans = null;
    target.tvThumb = null;
    target.flThumb = null;
    target.tvCollect = null;
    target.flCollect = null;
    target.flBoughtTip = null;
    target.flShare = null;

    // Each listener holds the activity, so removing it breaks the view's reference to the
    // activity.
    tvBoughtView.setOnClickListener(null);
    tvBoughtView = null;
    flQuestionView.setOnClickListener(null);
    flQuestionView = null;
    flCollectView.setOnClickListener(null);
    flCollectView = null;
    imgPublishAvatarView.setOnClickListener(null);
    imgPublishAvatarView = null;
    tvPublishNameView.setOnClickListener(null);
    tvPublishNameView = null;
    tvPublishFollowView.setOnClickListener(null);
    tvPublishFollowView = null;
    flThumbView.setOnClickListener(null);
    flThumbView = null;
    // This is the last of the eight; each kept view is detached and then nulled.
    flShareView.setOnClickListener(null);
    flShareView = null;
  }
}
