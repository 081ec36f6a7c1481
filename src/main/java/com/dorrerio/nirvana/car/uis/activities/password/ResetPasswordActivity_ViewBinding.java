/*
 * Binds the reset-password screen's views to fields of a ResetPasswordActivity and sends clicks on
 * five of them to its onViewClicked method, then undoes all of it in unbind. The constructor looks
 * up each view by id under the source view, casts it to the field's type and stores it on the
 * target. Each clickable view is also kept in a field of this class, so unbind can detach its
 * listener. unbind may run only once; afterwards the target's view fields are null and the views
 * no longer call back into the activity.
 */
package com.dorrerio.nirvana.car.uis.activities.password;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null means the bindings are already cleared.
     */
    private ResetPasswordActivity target;

    /**
     * Each of these keeps a view that got a click listener, so unbind can remove it, including
     * tv_agreement and tv_privacy, which have no matching field on the target.
     */
    private View view2131296816;
    private View view2131296830;
    private View view2131296800;
    private View view2131296799;
    private View view2131296877;

    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // Uses the window's decor view as the root, so ids are looked up across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        // A missing view, or one of another type, fails here with an exception naming the field
        // from the description string, rather than leaving the field null.
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        view2131296816 = view;
        // The debouncing listener ignores a click that comes too soon after another, so a double
        // tap does not call onViewClicked twice; the handler gets the clicked view so the target
        // can tell the views apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.et_password_repeat, "field 'etPasswordRepeat'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure' and method 'onViewClicked'");
        target.tvEnsure = Utils.castView(view, R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
        view2131296830 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement_nor, "field 'tvAgreementNor' and method 'onViewClicked'");
        target.tvAgreementNor = Utils.castView(view, R.id.tv_agreement_nor, "field 'tvAgreementNor'", TextView.class);
        view2131296800 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Only the listener is bound here; the view is not stored on the target.
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
        view2131296799 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
        view2131296877 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // A second call throws instead of working on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMobile = null;
        target.etCode = null;
        target.tvCode = null;
        target.etPassword = null;
        target.etPasswordRepeat = null;
        target.tvEnsure = null;
        target.tvAgreementNor = null;

        // Removing the listeners means the views no longer hold the anonymous classes that
        // reference the activity.
        view2131296816.setOnClickListener(null);
        view2131296816 = null;
        view2131296830.setOnClickListener(null);
        view2131296830 = null;
        view2131296800.setOnClickListener(null);
        view2131296800 = null;
        view2131296799.setOnClickListener(null);
        view2131296799 = null;
        view2131296877.setOnClickListener(null);
        view2131296877 = null;
    }
}
