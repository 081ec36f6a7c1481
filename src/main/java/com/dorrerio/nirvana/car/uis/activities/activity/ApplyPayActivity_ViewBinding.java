/*
 * Connects an ApplyPayActivity to its views. Each required view is found by id under the source
 * view and assigned to the activity's fields. The two payment rows and the confirm view get
 * debounced click listeners that pass the clicked view to onViewClicked(View), where its id
 * selects the action. The clicked views are kept in this object so that unbind() can detach their
 * listeners after clearing the activity's fields, and unbind() is valid only once.
 */
package com.dorrerio.nirvana.car.uis.activities.activity;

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

public class ApplyPayActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); a null here is how a repeated unbind() is detected.
     */
    private ApplyPayActivity target;

    /**
     * The clickable views are held separately so their listeners can be removed after the
     * activity's fields are nulled.
     */
    private View llWechatPayView;
    private View llAliPayView;
    private View tvEnsureView;

    @UiThread
    public ApplyPayActivity_ViewBinding(ApplyPayActivity target) {
        // The decor view is the search root, covering the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyPayActivity_ViewBinding(final ApplyPayActivity target, View source) {
        this.target = target;

        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        // The lookup also checks the view's type, so the layout must use a SwitchButton for this
        // id or binding fails.
        target.sbPointDiscount = Utils.findRequiredViewAsType(source, R.id.sb_point_discount, "field 'sbPointDiscount'", SwitchButton.class);
        target.tvPointDiscount = Utils.findRequiredViewAsType(source, R.id.tv_point_discount, "field 'tvPointDiscount'", TextView.class);
        target.llPointDiscount = Utils.findRequiredViewAsType(source, R.id.ll_point_discount, "field 'llPointDiscount'", LinearLayout.class);
        target.imgWechatPay = Utils.findRequiredViewAsType(source, R.id.img_wechat_pay, "field 'imgWechatPay'", ImageView.class);
        View view;
        // Any missing id throws during construction, before the activity uses these fields.
        view = Utils.findRequiredView(source, R.id.ll_wechat_pay, "field 'llWechatPay' and method 'onViewClicked'");
        target.llWechatPay = Utils.castView(view, R.id.ll_wechat_pay, "field 'llWechatPay'", LinearLayout.class);
        llWechatPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view; onViewClicked switches on its id, which lets all three
                // listeners share one method.
                target.onViewClicked(p0);
            }
        });
        target.imgAliPay = Utils.findRequiredViewAsType(source, R.id.img_ali_pay, "field 'imgAliPay'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_ali_pay, "field 'llAliPay' and method 'onViewClicked'");
        target.llAliPay = Utils.castView(view, R.id.ll_ali_pay, "field 'llAliPay'", LinearLayout.class);
        llAliPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure' and method 'onViewClicked'");
        target.tvEnsure = Utils.castView(view, R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
        tvEnsureView = view;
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
        ApplyPayActivity target = this.target;
        // A second call throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgCover = null;
        target.tvName = null;
        target.tvPrice = null;
        target.sbPointDiscount = null;
        target.tvPointDiscount = null;
        target.llPointDiscount = null;
        target.imgWechatPay = null;
        target.llWechatPay = null;
        target.imgAliPay = null;
        target.llAliPay = null;
        target.tvEnsure = null;

        // Detaching the listeners drops their references to the activity, which the views would
        // otherwise keep.
        llWechatPayView.setOnClickListener(null);
        llWechatPayView = null;
        llAliPayView.setOnClickListener(null);
        llAliPayView = null;
        tvEnsureView.setOnClickListener(null);
        tvEnsureView = null;
    }
}
