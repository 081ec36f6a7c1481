/*
 * Connects MechanismHomeActivity's view fields and click handler to the views of its layout, and
 * undoes that link on unbind. The constructor looks up each required view by id, which fails if
 * the view is missing or of the wrong type, and stores it in the activity's fields. The avatar and
 * follow button both send clicks to onViewClicked through a debouncing listener. unbind clears the
 * fields and click listeners and may run only once.
 */
package com.dorrerio.nirvana.car.uis.activities.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.uis.widgets.expandtextview.ExpandableTextView;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;

public class MechanismHomeActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private MechanismHomeActivity target;

  /**
   * Kept only so that unbind can remove the click listeners it added.
   */
  private View imgAvatorView;
  private View tvAttentionView;

  /**
   * Binds against the window's decor view, so all ids are searched in the whole activity layout.
   */
  public MechanismHomeActivity_ViewBinding(MechanismHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MechanismHomeActivity_ViewBinding(final MechanismHomeActivity target, View source) {
    this.target = target;

    View view;
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tvLikes'", TextView.class);
    // Looked up as a plain View first so the same reference can get both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.img_avator, "field 'imgAvator' and method 'onViewClicked'");
    target.imgAvator = Utils.castView(view, R.id.img_avator, "field 'imgAvator'", ImageView.class);
    imgAvatorView = view;
    // Debouncing drops a click that comes while an earlier click is still being handled, so one
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'onViewClicked'");
    target.tvAttention = Utils.castView(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    tvAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llOrganization = Utils.findRequiredViewAsType(source, R.id.ll_organization, "field 'llOrganization'", LinearLayout.class);
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", ExpandableTextView.class);
    target.llIntro = Utils.findRequiredViewAsType(source, R.id.ll_intro, "field 'llIntro'", LinearLayout.class);
    target.preTabLayout = Utils.findRequiredViewAsType(source, R.id.pre_tab_layout, "field 'preTabLayout'", PagerSlidingTabStrip.class);
    target.prePager = Utils.findRequiredViewAsType(source, R.id.pre_pager, "field 'prePager'", ViewPager.class);
  }

  /**
   * Throws if called again; otherwise it nulls every bound field and detaches both listeners, so
   * the views no longer reference the activity.
   */
  @Override
  public void unbind() {
    MechanismHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPublish = null;
    target.tvContent = null;
    target.tvFans = null;
    target.tvLikes = null;
    target.imgAvator = null;
    target.tvAttention = null;
    target.llOrganization = null;
    target.vDivider = null;
    target.tvIntro = null;
    target.llIntro = null;
    target.preTabLayout = null;
    target.prePager = null;

    imgAvatorView.setOnClickListener(null);
    imgAvatorView = null;
    tvAttentionView.setOnClickListener(null);
    tvAttentionView = null;
  }
}
