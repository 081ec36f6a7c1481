/*
 * Finds each view of the live detail screen under a root view and stores it in the activity's
 * fields. It attaches a click listener to the five clickable views that forwards to onViewClicked.
 * Those five views are also kept here so unbind can detach their listeners. unbind clears every
 * field and listener, and a second call throws.
 */
package com.dorrerio.nirvana.car.uis.activities.live;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.uis.widgets.viewpager.AutoScrollViewPager;

public class LiveDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private LiveDetailActivity target;

    /**
     * Hold the link, live, back, submit and share views, in that order, so unbind can remove their
     * listeners.
     */
    private View view2131296851;
    private View view2131296850;
    private View view2131296804;
    private View view2131296894;
    private View view2131296483;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * for the lookups to succeed.
     */
    public LiveDetailActivity_ViewBinding(LiveDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LiveDetailActivity_ViewBinding(final LiveDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field description when the view is missing or
        // of the wrong type.
        target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
        target.tvSpeaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'tvSpeaker'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
        target.tvSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'tvSubscribe'", TextView.class);
        // Clickable views are found and cast in two steps, so the raw view can be stored and given
        // its listener.
        view = Utils.findRequiredView(source, R.id.tv_live_link, "field 'tvLiveLink' and method 'onViewClicked'");
        target.tvLiveLink = Utils.castView(view, R.id.tv_live_link, "field 'tvLiveLink'", TextView.class);
        view2131296851 = view;
        // The debouncing listener drops rapid repeat clicks before onViewClicked runs, and
        // onViewClicked also applies its own beFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_live, "field 'tvLive' and method 'onViewClicked'");
        target.tvLive = Utils.castView(view, R.id.tv_live, "field 'tvLive'", TextView.class);
        view2131296850 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        view2131296804 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view2131296894 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.wvIntro = Utils.findRequiredViewAsType(source, R.id.wv_intro, "field 'wvIntro'", WebView.class);
        view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onViewClicked'");
        target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
        view2131296483 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
        target.asvpBanner = Utils.findRequiredViewAsType(source, R.id.asvp_banner, "field 'asvpBanner'", AutoScrollViewPager.class);
        target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LiveDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPublish = null;
        target.tvSpeaker = null;
        target.tvName = null;
        target.tvRead = null;
        target.tvSubscribe = null;
        target.tvLiveLink = null;
        target.tvLive = null;
        target.tvBack = null;
        target.tvSubmit = null;
        target.wvIntro = null;
        target.imgShare = null;
        target.nsv = null;
        target.asvpBanner = null;
        target.llIndicator = null;

        // Removing the listeners stops these views from calling back into an activity whose fields
        // are now null.
        view2131296851.setOnClickListener(null);
        view2131296851 = null;
        view2131296850.setOnClickListener(null);
        view2131296850 = null;
        view2131296804.setOnClickListener(null);
        view2131296804 = null;
        view2131296894.setOnClickListener(null);
        view2131296894 = null;
        view2131296483.setOnClickListener(null);
        view2131296483 = null;
    }
}
