/*
 * Wires an ActivityJoinActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields and attaches a debounced click listener to the confirm view;
 * unbind() reverses all of that. The binder keeps both the target and the clicked view so that
 * unbind() can detach the listener later. Binding must happen before the activity touches those
 * fields, and unbind() may run only once.
 */
package com.dorrerio.nirvana.car.uis.activities.activity;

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

public class ActivityJoinActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats a null here as a second call.
     */
    private ActivityJoinActivity target;

    /**
     * Kept apart from target.tvEnsure so the listener can still be removed after the activity's
     * field has been cleared.
     */
    private View tvEnsureView;

    @UiThread
    public ActivityJoinActivity_ViewBinding(ActivityJoinActivity target) {
        // Uses the window's decor view as the search root, so the lookups cover the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityJoinActivity_ViewBinding(final ActivityJoinActivity target, View source) {
        this.target = target;

        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
        target.etProfession = Utils.findRequiredViewAsType(source, R.id.et_profession, "field 'etProfession'", EditText.class);
        View view;
        // One lookup serves both the field and the click handler, so a missing id fails here
        // during binding rather than at the first click.
        view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure' and method 'onViewClicked'");
        target.tvEnsure = Utils.castView(view, R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
        tvEnsureView = view;
        // Clicks are debounced and then forwarded to the activity's no-argument onViewClicked().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityJoinActivity target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgCover = null;
        target.tvName = null;
        target.tvPrice = null;
        target.etName = null;
        target.etPhone = null;
        target.etEmail = null;
        target.etCompany = null;
        target.etProfession = null;
        target.tvEnsure = null;

        // Detaching the listener drops the view's reference to the anonymous class, which holds
        // the activity.
        tvEnsureView.setOnClickListener(null);
        tvEnsureView = null;
    }
}
