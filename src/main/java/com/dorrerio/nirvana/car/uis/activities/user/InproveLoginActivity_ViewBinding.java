/*
 * Connects InproveLoginActivity's layout to its view fields and click handling. The constructor
 * looks up each required view under the source view and assigns nine fields. It also attaches a
 * debouncing click listener that forwards to target.OnClick on nine views, keeping each clicked
 * view in one of the view fields. unbind detaches those listeners, nulls every reference and can
 * succeed only once.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class InproveLoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private InproveLoginActivity target;

    /**
     * Each field holds one clicked view so unbind can remove its listener; all are non-null
     * between construction and unbind.
     */
    private View view2131296635;
    private View view2131296928;
    private View view2131296924;
    private View view2131296925;
    private View view2131296923;
    private View view2131296927;
    private View view2131296328;
    private View view2131296633;
    private View view2131296663;

    public InproveLoginActivity_ViewBinding(InproveLoginActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public InproveLoginActivity_ViewBinding(final InproveLoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the exception message raised when the view is missing
        // or has the wrong type.
        view = Utils.findRequiredView(source, R.id.pre_v_right, "field 'preVRight' and method 'OnClick'");
        target.preVRight = Utils.castView(view, R.id.pre_v_right, "field 'preVRight'", TextView.class);
        view2131296635 = view;
        // A debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
        // OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // userPhone and btnAvator are bound without listeners; avatar taps arrive through
        // rl_img_header instead.
        target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_sex, "field 'userSex' and method 'OnClick'");
        target.userSex = Utils.castView(view, R.id.user_sex, "field 'userSex'", TextView.class);
        view2131296928 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'OnClick'");
        target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
        view2131296924 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_nickname, "field 'userNickName' and method 'OnClick'");
        target.userNickName = Utils.castView(view, R.id.user_nickname, "field 'userNickName'", TextView.class);
        view2131296925 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_company, "field 'userCompany' and method 'OnClick'");
        target.userCompany = Utils.castView(view, R.id.user_company, "field 'userCompany'", TextView.class);
        view2131296923 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_position, "field 'userPosiotion' and method 'OnClick'");
        target.userPosiotion = Utils.castView(view, R.id.user_position, "field 'userPosiotion'", TextView.class);
        view2131296927 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.btnAvator = Utils.findRequiredViewAsType(source, R.id.btn_avator, "field 'btnAvator'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'OnClick'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", TextView.class);
        view2131296328 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // pre_v_back and rl_img_header get listeners but no field, because the activity only
        // reacts to them inside OnClick.
        view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'OnClick'");
        view2131296633 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_img_header, "method 'OnClick'");
        view2131296663 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InproveLoginActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's view fields are null, so any later use of them throws
        // NullPointerException.
        target.preVRight = null;
        target.userPhone = null;
        target.userSex = null;
        target.userName = null;
        target.userNickName = null;
        target.userCompany = null;
        target.userPosiotion = null;
        target.btnAvator = null;
        target.btnCommit = null;

        // Each listener is removed before its reference is dropped, so these views stop calling
        // into the activity.
        view2131296635.setOnClickListener(null);
        view2131296635 = null;
        view2131296928.setOnClickListener(null);
        view2131296928 = null;
        view2131296924.setOnClickListener(null);
        view2131296924 = null;
        view2131296925.setOnClickListener(null);
        view2131296925 = null;
        view2131296923.setOnClickListener(null);
        view2131296923 = null;
        view2131296927.setOnClickListener(null);
        view2131296927 = null;
        view2131296328.setOnClickListener(null);
        view2131296328 = null;
        view2131296633.setOnClickListener(null);
        view2131296633 = null;
        view2131296663.setOnClickListener(null);
        view2131296663 = null;
    }
}
