/*
 * Looks up the input screen's edit box, confirm view, divider and tips label in a given root.
 * Clicks on the confirm and clear views both go to the activity's single onViewClicked, which
 * tells them apart by view id. unbind clears the fields and both listeners, and may only be called
 * once.
 */
package com.dorrerio.nirvana.car.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class InputActivity_ViewBinding implements Unbinder {
  private InputActivity target;

  private View preVRightClickView;

  /**
   * The clear button has a click handler but no field in the activity, so this reference is the
   * only way unbind can reach it.
   */
  private View imgClearClickView;

  @UiThread
  public InputActivity_ViewBinding(InputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputActivity_ViewBinding(final InputActivity target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pre_v_right, "field 'preVRight' and method 'onViewClicked'");
    target.preVRight = Utils.castView(view, R.id.pre_v_right, "field 'preVRight'", TextView.class);
    preVRightClickView = view;
    // The debouncing listener ignores repeat clicks in quick succession; the activity also runs
    // its own beFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "method 'onViewClicked'");
    imgClearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind is stopped by the check above.
    this.target = null;

    target.etContent = null;
    target.preVRight = null;
    target.vDivider = null;
    target.tvTips = null;

    preVRightClickView.setOnClickListener(null);
    preVRightClickView = null;
    imgClearClickView.setOnClickListener(null);
    imgClearClickView = null;
  }
}
