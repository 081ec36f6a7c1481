/*
 * Connects MineFragment to its layout with ButterKnife's Utils. The constructor stores four views
 * in the fragment's fields and hooks eleven clickable views to the fragment's single onClick
 * method. It keeps each clickable view so unbind can detach their listeners and clear both the
 * fragment's fields and its own. unbind may run only once.
 */
package com.dorrerio.nirvana.car.uis.fragments.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as a sign that bindings are
     * already cleared.
     */
    private MineFragment target;

    /**
     * Eleven clickable views, one per id handled in MineFragment.onClick. They are kept only so
     * unbind can remove their listeners.
     */
    private View viewFlMessage;
    private View viewLlMyIntegral;
    private View viewRlUserAvator;
    private View viewLlFeedback;
    private View viewLlSetting;
    private View viewLlMyCollection;
    private View viewLlMyMv;
    private View viewLlExpenseRecords;
    private View viewLlMyActive;
    private View viewLlMyLive;
    private View viewLlMyFollow;

    /**
     * Order inside the constructor does not matter, since each lookup and listener is independent;
     * any missing id throws at once and the fragment is left partly bound.
     */
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType checks both the id and the view type, so tv_user_name must be a
        // TextView and img_head an ImageView.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvLoginTip = Utils.findRequiredViewAsType(source, R.id.tv_login_tip, "field 'tvLoginTip'", TextView.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
        target.tvMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'tvMsgNum'", TextView.class);
        // The description string names the target method and appears in the exception message when
        // the view is missing from the layout.
        view = Utils.findRequiredView(source, R.id.fl_message, "method 'onClick'");
        viewFlMessage = view;
        // Each listener simply forwards to target.onClick, where the view id picks the action.
        // DebouncingOnClickListener drops quick repeat taps so one tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_integral, "method 'onClick'");
        viewLlMyIntegral = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The avatar row uses the same forwarding listener; the login check for it happens inside
        // MineFragment.onClick.
        view = Utils.findRequiredView(source, R.id.rl_user_avator, "method 'onClick'");
        viewRlUserAvator = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
        viewLlFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Settings is bound like the others even though MineFragment.onClick opens it without any
        // login check.
        view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
        viewLlSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_collection, "method 'onClick'");
        viewLlMyCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_mv, "method 'onClick'");
        viewLlMyMv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_expense_records, "method 'onClick'");
        viewLlExpenseRecords = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_active, "method 'onClick'");
        viewLlMyActive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_live, "method 'onClick'");
        viewLlMyLive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Last of the eleven lookups, so a missing ll_my_follow leaves the earlier ten listeners
        // already set.
        view = Utils.findRequiredView(source, R.id.ll_my_follow, "method 'onClick'");
        viewLlMyFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Reverses the constructor: clears the fragment's four view fields, then detaches and forgets
     * every click view.
     */
    @Override
    public void unbind() {
        MineFragment target = this.target;
        // A second call throws here instead of hitting the already-null view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so code in MineFragment such as
        // onRefresh or onMessageUnread must not touch them after unbind.
        target.tvUserName = null;
        target.tvLoginTip = null;
        target.imgHead = null;
        target.tvMsgNum = null;

        // Each listener is set to null before its field is dropped so the view no longer holds the
        // listener and, through it, the fragment.
        viewFlMessage.setOnClickListener(null);
        viewFlMessage = null;
        viewLlMyIntegral.setOnClickListener(null);
        viewLlMyIntegral = null;
        viewRlUserAvator.setOnClickListener(null);
        viewRlUserAvator = null;
        viewLlFeedback.setOnClickListener(null);
        viewLlFeedback = null;
        viewLlSetting.setOnClickListener(null);
        viewLlSetting = null;
        viewLlMyCollection.setOnClickListener(null);
        viewLlMyCollection = null;
        viewLlMyMv.setOnClickListener(null);
        viewLlMyMv = null;
        viewLlExpenseRecords.setOnClickListener(null);
        viewLlExpenseRecords = null;
        viewLlMyActive.setOnClickListener(null);
        viewLlMyActive = null;
        viewLlMyLive.setOnClickListener(null);
        viewLlMyLive = null;
        viewLlMyFollow.setOnClickListener(null);
        viewLlMyFollow = null;
    }
}
