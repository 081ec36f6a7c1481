/*
 * Connects VideoFragment to its layout. The constructor looks up the anchor, header, tab strip and
 * pager views and stores them in the fragment's fields. It also attaches debouncing click
 * listeners to the search and upload views that forward to onViewClicked. unbind reverses all of
 * this once: it nulls the fields and detaches both listeners.
 */
package com.dorrerio.nirvana.car.uis.fragments.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyViewPager;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  /**
   * Kept so unbind can detach the click listeners; the fragment itself holds no reference to these
   * two views.
   */
  private View viewTvSearch;

  private View viewImgUpload;

  @UiThread
  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    target.vGuideAnchor = Utils.findRequiredView(source, R.id.v_guide_anchor, "field 'vGuideAnchor'");
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.preTabLayout = Utils.findRequiredViewAsType(source, R.id.pre_tab_layout, "field 'preTabLayout'", PagerSlidingTabStrip.class);
    target.prePager = Utils.findRequiredViewAsType(source, R.id.pre_pager, "field 'prePager'", LazyViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    viewTvSearch = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to the shared
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_upload, "method 'onViewClicked'");
    viewImgUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // Unbinding is one-shot; a second call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vGuideAnchor = null;
    target.llHead = null;
    target.preTabLayout = null;
    target.prePager = null;

    // Removing the listeners drops their references to the fragment captured in the anonymous
    // classes.
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewImgUpload.setOnClickListener(null);
    viewImgUpload = null;
  }
}
