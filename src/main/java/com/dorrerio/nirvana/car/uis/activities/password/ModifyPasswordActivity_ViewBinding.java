/*
 * Wires ModifyPasswordActivity to its layout by looking up each required view under a root view,
 * casting it and storing it in the activity's fields. Clicks on tv_sure and tv_reset both go to
 * the activity's onViewClicked. unbind undoes all of this exactly once.
 */
package com.dorrerio.nirvana.car.uis.activities.password;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  /**
   * Keeps the tv_sure view so unbind can remove its click listener.
   */
  private View view2131296896;

  private View view2131296884;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    view2131296896 = view;
    // Both buttons share one handler, so onViewClicked has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.llOldPwd = Utils.findRequiredViewAsType(source, R.id.ll_old_pwd, "field 'llOldPwd'", LinearLayout.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etNewRepeate = Utils.findRequiredViewAsType(source, R.id.et_new_repeate, "field 'etNewRepeate'", EditText.class);
    // tv_reset is looked up only to attach its click listener; it has no matching field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onViewClicked'");
    view2131296884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSure = null;
    target.etOldPassword = null;
    target.llOldPwd = null;
    target.etNewPassword = null;
    target.etNewRepeate = null;

    // The listeners capture the activity, so they are removed before the references are dropped;
    // otherwise the views would keep the activity reachable.
    view2131296896.setOnClickListener(null);
    view2131296896 = null;
    view2131296884.setOnClickListener(null);
    view2131296884 = null;
  }
}
