/*
 * Finds the launch screen's skip label, ad label and ad image in a given root. Clicks on the skip
 * label and the image go to the activity's onViewClicked, which switches on the view id. unbind
 * nulls the three fields and both listeners, and throws if it runs twice.
 */
package com.dorrerio.nirvana.car.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  private View tvSkipClickView;

  private View imgAdClickView;

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingActivity_ViewBinding(final LoadingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    tvSkipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ad label is bound as a field only and has no click handler.
    target.tvAd = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tvAd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_ad, "field 'imgAdvertision' and method 'onViewClicked'");
    target.imgAdvertision = Utils.castView(view, R.id.img_ad, "field 'imgAdvertision'", ImageView.class);
    imgAdClickView = view;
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
    LoadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkip = null;
    target.tvAd = null;
    target.imgAdvertision = null;

    // The saved click views are used here because the target's fields were already nulled above.
    tvSkipClickView.setOnClickListener(null);
    tvSkipClickView = null;
    imgAdClickView.setOnClickListener(null);
    imgAdClickView = null;
  }
}
