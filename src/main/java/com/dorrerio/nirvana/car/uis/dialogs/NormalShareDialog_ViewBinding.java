/*
 * Wires the four buttons of NormalShareDialog's layout to its onViewClicked method and can undo
 * that wiring. The one-argument constructor searches the dialog window's decor view, so the
 * content view must already be set. Each found view is kept in a field so that unbind can later
 * remove its listener.
 */
package com.dorrerio.nirvana.car.uis.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class NormalShareDialog_ViewBinding implements Unbinder {
  private NormalShareDialog target;

  private View viewShareWechat;

  private View viewShareWechatMoments;

  private View viewShareSinaWeibo;

  private View viewShareBtnCancel;

  public NormalShareDialog_ViewBinding(NormalShareDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public NormalShareDialog_ViewBinding(final NormalShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source view, and the description string
    // names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.share_wechat, "method 'onViewClicked'");
    viewShareWechat = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap does not start
    // two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechatmoments, "method 'onViewClicked'");
    viewShareWechatMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_sinaweibo, "method 'onViewClicked'");
    viewShareSinaWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_cancel, "method 'onViewClicked'");
    viewShareBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; removing the listeners also drops the anonymous listeners' reference
    // to the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewShareWechat.setOnClickListener(null);
    viewShareWechat = null;
    viewShareWechatMoments.setOnClickListener(null);
    viewShareWechatMoments = null;
    viewShareSinaWeibo.setOnClickListener(null);
    viewShareSinaWeibo = null;
    viewShareBtnCancel.setOnClickListener(null);
    viewShareBtnCancel = null;
  }
}
