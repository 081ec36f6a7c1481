/*
 * Binds the purchase result screen's two text fields into BoughtSuccessActivity and sends clicks
 * on the back-home view to its onViewClicked method; binding throws if any id is missing. unbind
 * clears both fields and detaches the listener, and it throws if called a second time.
 */
package com.dorrerio.nirvana.car.uis.activities.video;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class BoughtSuccessActivity_ViewBinding implements Unbinder {
  private BoughtSuccessActivity target;

  /**
   * The only reference to the back-home view, kept so that unbind can remove its listener.
   */
  private View tvBackHomeView;

  public BoughtSuccessActivity_ViewBinding(BoughtSuccessActivity target) {
    this(target,target.getWindow().getDecorView());
  }

  public BoughtSuccessActivity_ViewBinding(final BoughtSuccessActivity target, View source) {
    this.target = target;

    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back_home, "method 'onViewClicked'");
    tvBackHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BoughtSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing anything makes a repeated unbind fail at the check above.
    this.target = null;

    target.tvPayType = null;
    target.tvPayMoney = null;

    tvBackHomeView.setOnClickListener(null);
    tvBackHomeView = null;
  }
}
