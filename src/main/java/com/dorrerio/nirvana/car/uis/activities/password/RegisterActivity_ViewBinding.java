/*
 * Wires RegisterActivity to its layout by finding seven required views under a root view and
 * assigning them to the activity's fields. Clicks on the submit, code and clear-code buttons all
 * go to the activity's onclick. unbind clears the fields and listeners, and may be called only
 * once.
 */
package com.dorrerio.nirvana.car.uis.activities.password;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * These three fields keep the clickable views so unbind can detach their listeners.
   */
  private View view2131296329;

  private View view2131296327;

  private View view2131296326;

  /**
   * Uses the decor view as the root, so setContentView must already have run.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'userPhone'", EditText.class);
    // tvTitle comes from pre_tv_title, an id that may sit in a shared title bar rather than this
    // screen's own views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'tvTitle'", TextView.class);
    target.userPass = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'userPass'", EditText.class);
    // btn_submit is needed both as a field, whose enabled state the activity toggles, and as a
    // click source.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onclick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    view2131296329 = view;
    // All three listeners forward to the same onclick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onclick'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_code, "field 'btnclearCode' and method 'onclick'");
    target.btnclearCode = Utils.castView(view, R.id.btn_clear_code, "field 'btnclearCode'", ImageView.class);
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhone = null;
    target.tvTitle = null;
    target.userPass = null;
    target.btnSubmit = null;
    target.btnCode = null;
    target.tvTips = null;
    target.btnclearCode = null;

    // The listeners capture the activity, so they are removed before their views are released.
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
  }
}
