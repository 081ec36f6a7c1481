/*
 * Connects LoginActivity's layout to its fields and click handler using ButterKnife helpers. The
 * constructor looks up each required view by id and casts it into the matching target field. For
 * clickable views it also installs a DebouncingOnClickListener that forwards to target.onclick.
 * Those clickable views are kept here so unbind can detach their listeners; unbind clears the
 * target's fields and may run only once.
 */
package com.dorrerio.nirvana.car.uis.activities.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks that unbind has already run.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View btnSubmitView;
  private View btnCodeView;
  private View userNegotiationView;
  private View privacyNegotiationView;
  private View imgWxView;
  private View btnClearCodeView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so ids resolve against the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or has the
    // wrong type, so layout changes must keep these ids and types.
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'userPhone'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'tvTitle'", TextView.class);
    target.userPass = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'userPass'", EditText.class);
    // Views that are both fields and click targets are found once, then cast, stored for unbinding
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onclick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    // DebouncingOnClickListener drops closely repeated clicks before they reach onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onclick'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    btnCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_user_negotiation, "field 'userNegotiation' and method 'onclick'");
    target.userNegotiation = Utils.castView(view, R.id.tip_user_negotiation, "field 'userNegotiation'", TextView.class);
    userNegotiationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_privacy_negotiation, "field 'privacyNegotiation' and method 'onclick'");
    target.privacyNegotiation = Utils.castView(view, R.id.tip_privacy_negotiation, "field 'privacyNegotiation'", TextView.class);
    privacyNegotiationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wx, "field 'imgWx' and method 'onclick'");
    target.imgWx = Utils.castView(view, R.id.img_wx, "field 'imgWx'", ImageView.class);
    imgWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    // pageStatus and tvTitle get no listener, so no view is saved for them here.
    target.pageStatus = Utils.findRequiredViewAsType(source, R.id.page_status, "field 'pageStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_code, "field 'btnclearCode' and method 'onclick'");
    target.btnclearCode = Utils.castView(view, R.id.btn_clear_code, "field 'btnclearCode'", ImageView.class);
    btnClearCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the target's references to its views.
    target.userPhone = null;
    target.tvTitle = null;
    target.userPass = null;
    target.btnSubmit = null;
    target.btnCode = null;
    target.userNegotiation = null;
    target.privacyNegotiation = null;
    target.imgWx = null;
    target.pageStatus = null;
    target.btnclearCode = null;

    // Listeners are detached so these views no longer reference the target through the anonymous
    // listeners.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    userNegotiationView.setOnClickListener(null);
    userNegotiationView = null;
    privacyNegotiationView.setOnClickListener(null);
    privacyNegotiationView = null;
    imgWxView.setOnClickListener(null);
    imgWxView = null;
    btnClearCodeView.setOnClickListener(null);
    btnClearCodeView = null;
  }
}
