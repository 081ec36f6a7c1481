/*
 * Looks up the integral activity's back icon, avatar and total-points views by id and assigns them
 * to its fields. It also sends debounced clicks on the "more detail" view to the activity's
 * onClick. unbind clears the three fields, removes the click listener and drops the activity
 * reference, so a second call throws.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class MyIntegralActivity_ViewBinding implements Unbinder {
  private MyIntegralActivity target;

  /**
   * Holds the "more detail" view so that unbind can detach its listener.
   */
  private View view2131296858;

  public MyIntegralActivity_ViewBinding(MyIntegralActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyIntegralActivity_ViewBinding(final MyIntegralActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if a view is missing or has the wrong type, so the layout must
    // contain all three ids.
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.imgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'imgAvator'", ImageView.class);
    target.tvTotalIntegral = Utils.findRequiredViewAsType(source, R.id.tv_total_integral, "field 'tvTotalIntegral'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_detail, "method 'onClick'");
    view2131296858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that onClick can check its id.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local variable so its fields can still be cleared after
    // this.target is set to null.
    MyIntegralActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.imgAvator = null;
    target.tvTotalIntegral = null;

    view2131296858.setOnClickListener(null);
    view2131296858 = null;
  }
}
