/*
 * Connects InproveInfosActivity's view fields to the layout and sends clicks from six views to its
 * single onViewClicked. That method tells the views apart by the id of the view passed in. Five of
 * the clickable views are also stored in activity fields; tv_commit only gets a listener. The
 * one-argument constructor searches from the window's decor view, so the content view must already
 * be set. Every lookup is required, so a missing id or a wrong view type fails in the constructor
 * with the quoted field name. unbind nulls all nine fields and removes all six listeners, and
 * throws IllegalStateException if called a second time.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class InproveInfosActivity_ViewBinding implements Unbinder {
    private InproveInfosActivity target;

    /**
     * These hold the clicked views so unbind can detach their listeners: tv_phone,
     * img_delete_name, img_delete_email, img_delete_company, img_delete_position and tv_commit, in
     * that order.
     */
    private View view2131296870;
    private View view2131296473;
    private View view2131296472;
    private View view2131296471;
    private View view2131296475;
    private View view2131296818;

    public InproveInfosActivity_ViewBinding(InproveInfosActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InproveInfosActivity_ViewBinding(final InproveInfosActivity target, View source) {
        this.target = target;

        View view;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
        // tv_phone is stored as a TextView but is also clickable; tapping it starts the phone
        // change.
        view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
        target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        view2131296870 = view;
        // Each listener passes the tapped view itself, which onViewClicked switches on by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", EditText.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", EditText.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", EditText.class);
        // The clear icons are bound both as fields, whose visibility afterTextChanged toggles, and
        // as click sources.
        view = Utils.findRequiredView(source, R.id.img_delete_name, "field 'imgDeleteName' and method 'onViewClicked'");
        target.imgDeleteName = Utils.castView(view, R.id.img_delete_name, "field 'imgDeleteName'", ImageView.class);
        view2131296473 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_delete_email, "field 'imgDeleteEmail' and method 'onViewClicked'");
        target.imgDeleteEmail = Utils.castView(view, R.id.img_delete_email, "field 'imgDeleteEmail'", ImageView.class);
        view2131296472 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_delete_company, "field 'imgDeleteCompany' and method 'onViewClicked'");
        target.imgDeleteCompany = Utils.castView(view, R.id.img_delete_company, "field 'imgDeleteCompany'", ImageView.class);
        view2131296471 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_delete_position, "field 'imgDeletePosition' and method 'onViewClicked'");
        target.imgDeletePosition = Utils.castView(view, R.id.img_delete_position, "field 'imgDeletePosition'", ImageView.class);
        view2131296475 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_commit has no field in the activity, so this binding keeps the only reference to it,
        // for unbind.
        view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
        view2131296818 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InproveInfosActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call fail the null check above.
        this.target = null;

        target.tvName = null;
        target.tvPhone = null;
        target.tvEmail = null;
        target.tvCompany = null;
        target.tvPosition = null;
        target.imgDeleteName = null;
        target.imgDeleteEmail = null;
        target.imgDeleteCompany = null;
        target.imgDeletePosition = null;

        // Each listener captures the activity, so removing them drops the views' references to it.
        view2131296870.setOnClickListener(null);
        view2131296870 = null;
        view2131296473.setOnClickListener(null);
        view2131296473 = null;
        view2131296472.setOnClickListener(null);
        view2131296472 = null;
        view2131296471.setOnClickListener(null);
        view2131296471 = null;
        view2131296475.setOnClickListener(null);
        view2131296475 = null;
        view2131296818.setOnClickListener(null);
        view2131296818 = null;
    }
}
