/*
 * Binds SettingActivity's three TextView fields and sets click listeners on six views, each of
 * which calls onViewClicked with the clicked view. Butter Knife's DebouncingOnClickListener
 * debounces rapid repeated clicks. The clickable views are kept in fields so unbind can remove
 * their listeners and null the activity's fields.
 */
package com.dorrerio.nirvana.car.uis.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * References to each clickable view, kept only so unbind can detach its listener.
   */
  private View view7f0700ab;

  private View view7f0702e7;

  private View view7f070136;

  private View view7f0700a8;

  private View view7f07018a;

  private View view7f070195;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string goes
    // into that error message.
    view = Utils.findRequiredView(source, R.id.tv_change_phone, "field 'tvChangePhone' and method 'onViewClicked'");
    target.tvChangePhone = Utils.castView(view, R.id.tv_change_phone, "field 'tvChangePhone'", TextView.class);
    view7f0700ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The version tip only needs a field, so it gets no listener and no stored view.
    target.tvVersionTips = Utils.findRequiredViewAsType(source, R.id.tv_version_tips, "field 'tvVersionTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    view7f0702e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These views are bound only for clicks, with no field set on the activity.
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
    view7f070136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect_us, "method 'onViewClicked'");
    view7f0700a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_version, "method 'onViewClicked'");
    view7f07018a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onViewClicked'");
    view7f070195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChangePhone = null;
    target.tvVersionTips = null;
    target.tvLogout = null;

    // The anonymous listeners capture the activity, so removing them means the views no longer
    // refer to it.
    view7f0700ab.setOnClickListener(null);
    view7f0700ab = null;
    view7f0702e7.setOnClickListener(null);
    view7f0702e7 = null;
    view7f070136.setOnClickListener(null);
    view7f070136 = null;
    view7f0700a8.setOnClickListener(null);
    view7f0700a8 = null;
    view7f07018a.setOnClickListener(null);
    view7f07018a = null;
    view7f070195.setOnClickListener(null);
    view7f070195 = null;
  }
}
