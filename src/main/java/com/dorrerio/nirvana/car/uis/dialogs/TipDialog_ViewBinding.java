/*
 * Binds TipDialog's content, cancel and confirm text views into its fields and routes taps on
 * cancel, confirm and the close image to its onViewClicked. unbind reverses both steps, nulling
 * the fields and removing every listener.
 */
package com.dorrerio.nirvana.car.uis.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class TipDialog_ViewBinding implements Unbinder {
  private TipDialog target;

  private View viewTvCancel;

  private View viewTvEnsure;

  private View viewImgClose;

  public TipDialog_ViewBinding(TipDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public TipDialog_ViewBinding(final TipDialog target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    // castView checks that the found view really is a TextView before it is stored in the dialog's
    // field.
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure' and method 'onViewClicked'");
    target.tvEnsure = Utils.castView(view, R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
    viewTvEnsure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The close image gets only a click listener and no field in TipDialog.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the dialog reachable so its fields can still be cleared after this.target
    // is nulled.
    TipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops TipDialog from holding its views after unbinding.
    target.tvContent = null;
    target.tvCancel = null;
    target.tvEnsure = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvEnsure.setOnClickListener(null);
    viewTvEnsure = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
