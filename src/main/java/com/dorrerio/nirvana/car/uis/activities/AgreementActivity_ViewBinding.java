/*
 * Binds the agreement screen's web view and right-hand header view into its activity, and sends
 * clicks on that header view to the activity's onViewClicked; unbind undoes both steps. The
 * one-argument constructor searches the window's decor view, while the two-argument one takes any
 * root.
 */
package com.dorrerio.nirvana.car.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  /**
   * Kept so unbind can still remove the click listener after the target's fields are set to null.
   */
  private View preVRightClickView;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws if an id is missing or has the wrong type, so the layout must contain
    // both views.
    target.preWebView = Utils.findRequiredViewAsType(source, R.id.pre_web_view, "field 'preWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_right, "field 'preVRight' and method 'onViewClicked'");
    target.preVRight = Utils.castView(view, R.id.pre_v_right, "field 'preVRight'", TextView.class);
    preVRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    // A second unbind fails here and never reaches the listener view, which is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preWebView = null;
    target.preVRight = null;

    preVRightClickView.setOnClickListener(null);
    preVRightClickView = null;

  }
}
