/*
 * Connects FeedBackEditActivity's view fields to the layout and sends taps on tv_create to
 * onViewClicked. The one-argument constructor searches from the window's decor view, so the
 * content view must already be set. Every lookup is required, so a missing id or a wrong view type
 * fails in the constructor with the quoted field name. unbind clears the fields and the listener
 * and may run only once.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class FeedBackEditActivity_ViewBinding implements Unbinder {
    private FeedBackEditActivity target;

    /**
     * Keeps the tv_create view so unbind can remove its click listener.
     */
    private View view2131296822;

    public FeedBackEditActivity_ViewBinding(FeedBackEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FeedBackEditActivity_ViewBinding(final FeedBackEditActivity target, View source) {
        this.target = target;

        View view;
        target.preVback = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVback'", ImageView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
        target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
        target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
        view2131296822 = view;
        // DebouncingOnClickListener drops a tap that follows right after another one, before the
        // activity's own beFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvPicNumber = Utils.findRequiredViewAsType(source, R.id.tv_pic_number, "field 'tvPicNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        FeedBackEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call fail the null check above.
        this.target = null;

        target.preVback = null;
        target.etTitle = null;
        target.tvLength = null;
        target.rvImages = null;
        target.tvCreate = null;
        target.tvPicNumber = null;

        // Removing the listener drops the view's reference to the activity held by the anonymous
        // listener.
        view2131296822.setOnClickListener(null);
        view2131296822 = null;
    }
}
