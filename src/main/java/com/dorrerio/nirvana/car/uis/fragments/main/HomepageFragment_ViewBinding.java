/*
 * Fills HomepageFragment's view fields from the inflated layout and installs click listeners on
 * the search text and the message frame, both passing the clicked view to target.onViewClicked.
 * unbind undoes all of it and may be called only once.
 */
package com.dorrerio.nirvana.car.uis.fragments.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyViewPager;

/**
 * Binds the HomepageFragment views and routes the search and message clicks to onViewClicked.
 */
public class HomepageFragment_ViewBinding implements Unbinder {
    private HomepageFragment target;

    private View viewTvSearch;
    private View viewFlMessage;

    public HomepageFragment_ViewBinding(final HomepageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted string names the field in that error.
        target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'tvMsgNum'", TextView.class);
        target.preTabLayout = Utils.findRequiredViewAsType(source, R.id.pre_tab_layout, "field 'preTabLayout'", PagerSlidingTabStrip.class);
        target.prePager = Utils.findRequiredViewAsType(source, R.id.pre_pager, "field 'prePager'", LazyViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
        viewTvSearch = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that come in quick succession, so a
        // double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_message, "method 'onViewClicked'");
        viewFlMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomepageFragment target = this.target;
        // The target is nulled just below, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, HomepageFragment's null checks in showLocation and onMessageUnread
        // skip updating views after unbinding.
        target.llHead = null;
        target.tvLocation = null;
        target.tvMsgNum = null;
        target.preTabLayout = null;
        target.prePager = null;

        // The anonymous listeners hold the target, so they are removed to drop that reference
        // along with the views.
        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
        viewFlMessage.setOnClickListener(null);
        viewFlMessage = null;
    }
}
