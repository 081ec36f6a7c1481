/*
 * Binds the views of a VideoBoughtActivity layout into the activity's fields and sends clicks on
 * the WeChat pay row, the Alipay row and the confirm text to target.onViewClicked. The
 * one-argument constructor searches from the window's decor view, and the two-argument one does
 * the lookups, casting each view to the type its field expects. The three clickable views are also
 * kept here so that unbind can detach their listeners. unbind clears the activity's fields and
 * these listeners, and a second call throws.
 */
package com.dorrerio.nirvana.car.uis.activities.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;
import com.suke.widget.SwitchButton;

public class VideoBoughtActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and the next unbind call uses that null to
   * detect the repeat.
   */
  private VideoBoughtActivity target;

  /**
   * Keeps the WeChat pay row so unbind can remove its listener; the next two fields do the same
   * for the Alipay row and the confirm text.
   */
  private View view2131296546;

  private View view2131296517;

  private View view2131296830;

  @UiThread
  public VideoBoughtActivity_ViewBinding(VideoBoughtActivity target) {
    // Searching from the decor view covers the activity's whole window view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoBoughtActivity_ViewBinding(final VideoBoughtActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout, and the quoted description
    // names the field in that error.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.sbPointDiscount = Utils.findRequiredViewAsType(source, R.id.sb_point_discount, "field 'sbPointDiscount'", SwitchButton.class);
    target.tvPointDiscount = Utils.findRequiredViewAsType(source, R.id.tv_point_discount, "field 'tvPointDiscount'", TextView.class);
    target.llPointDiscount = Utils.findRequiredViewAsType(source, R.id.ll_point_discount, "field 'llPointDiscount'", LinearLayout.class);
    target.imgWechatPay = Utils.findRequiredViewAsType(source, R.id.img_wechat_pay, "field 'imgWechatPay'", ImageView.class);
    // The view is fetched once, cast for the field, stored for unbind and then given a debouncing
    // listener, which suppresses rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.ll_wechat_pay, "field 'llWechatPay' and method 'onViewClicked'");
    target.llWechatPay = Utils.castView(view, R.id.ll_wechat_pay, "field 'llWechatPay'", LinearLayout.class);
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgAliPay = Utils.findRequiredViewAsType(source, R.id.img_ali_pay, "field 'imgAliPay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_ali_pay, "field 'llAliPay' and method 'onViewClicked'");
    target.llAliPay = Utils.castView(view, R.id.ll_ali_pay, "field 'llAliPay'", LinearLayout.class);
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure' and method 'onViewClicked'");
    target.tvEnsure = Utils.castView(view, R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
    view2131296830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoBoughtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are released makes any later call fail at the check above.
    this.target = null;

    target.imgCover = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.sbPointDiscount = null;
    target.tvPointDiscount = null;
    target.llPointDiscount = null;
    target.imgWechatPay = null;
    target.llWechatPay = null;
    target.imgAliPay = null;
    target.llAliPay = null;
    target.tvEnsure = null;

    // The anonymous listeners hold the activity through target, so removing them drops those
    // references.
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
    view2131296830.setOnClickListener(null);
    view2131296830 = null;
  }
}
