/*
 * Connects LiveFragment to its layout with ButterKnife's Utils: the constructor looks up the head
 * row, tab strip and pager by id and stores them in the fragment's fields. It also routes clicks
 * on the new-live button and the search field to onViewClicked through debouncing listeners.
 * unbind undoes all of this once and fails if called again.
 */
package com.dorrerio.nirvana.car.uis.fragments.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyViewPager;

public class LiveFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses a null value to detect a second call.
     */
    private LiveFragment target;

    /**
     * Kept only so unbind can detach the click listeners from these two views.
     */
    private View viewFlNewLive;
    private View viewTvSearchKey;

    public LiveFragment_ViewBinding(final LiveFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view has another type, so a
        // layout change to these ids breaks binding at once.
        target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
        target.preTabLayout = Utils.findRequiredViewAsType(source, R.id.pre_tab_layout, "field 'preTabLayout'", PagerSlidingTabStrip.class);
        target.prePager = Utils.findRequiredViewAsType(source, R.id.pre_pager, "field 'prePager'", LazyViewPager.class);
        view = Utils.findRequiredView(source, R.id.fl_new_live, "method 'onViewClicked'");
        viewFlNewLive = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens the target
        // activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_key, "method 'onViewClicked'");
        viewTvSearchKey = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        LiveFragment target = this.target;
        // A second unbind throws instead of failing later on the already-cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llHead = null;
        target.preTabLayout = null;
        target.prePager = null;

        // Detaching the listeners drops their references to the fragment held through the views.
        viewFlNewLive.setOnClickListener(null);
        viewFlNewLive = null;
        viewTvSearchKey.setOnClickListener(null);
        viewTvSearchKey = null;
    }
}
