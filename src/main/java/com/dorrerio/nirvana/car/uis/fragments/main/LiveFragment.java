/*
 * Builds a live-broadcast screen as a tab strip over a pager holding four LiveListFragment pages,
 * each tied to one Constants.LiveTimeType name. loadData clears any earlier pages and child
 * fragments, refills mItems with the four label/type pairs, then wires a fresh TabPagerAdapter to
 * the pager and tab strip. Each page is created on demand by getContent from the mItems entry at
 * its position. After wiring, every child fragment is told to reload, and the screen is marked as
 * showing content. Clicks on the search field and the new-live button open their activities.
 */
package com.dorrerio.nirvana.car.uis.fragments.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.ClassifyEntity;
import com.dorrerio.nirvana.car.uis.activities.homepage.SearchActivity;
import com.dorrerio.nirvana.car.uis.activities.live.NewLiveActivity;
import com.dorrerio.nirvana.car.uis.fragments.live.LiveListFragment;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.StatusBarUtil;
import com.leo.afbaselibrary.listeners.ITabContent;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.adapters.TabPagerAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseRefreshFragment;
import com.leo.afbaselibrary.uis.fragments.BaseRefreshLoadingFragment;
import com.leo.afbaselibrary.uis.fragments.BaseStateLoadingFragment;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ITabContent for its own TabPagerAdapter. The empty OnPageChangeListener methods
 * exist so the fragment can be registered on the tab strip.
 */
public class LiveFragment extends BaseStateLoadingFragment implements ITabContent, ViewPager.OnPageChangeListener {
    /**
     * Set by LiveFragment_ViewBinding and reset to null by its unbind; package-private so that
     * binder can assign it.
     */
    LinearLayout llHead;
    PagerSlidingTabStrip preTabLayout;
    LazyViewPager prePager;

    /**
     * Created lazily on the first loadData and cleared and refilled on every later call, so it
     * always ends with the same four entries in tab order.
     */
    private List<ClassifyEntity> mItems;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Pads the head row by the status bar height so the header is not drawn under it.
        StatusBarUtil.setHeadViewPadding(getActivity(), llHead);
    }
    @Override
    public Fragment getContent(int position) {
        // position indexes mItems, so it only works after loadData has filled the list and only
        // for 0 to 3; for example position 3 yields a list for the PLAYBACK type.
        return LiveListFragment.newInstance(mItems.get(position).getType());
    }

    @Override
    public void loadData() {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        // Clears the old pages and removes the previous load's child fragments before a new
        // adapter is attached, so a reload does not keep stale pages alongside new ones.
        prePager.removeAllViews();
        mItems.clear();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (CommonUtil.isNotEmpty(fragments)) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                fragmentTransaction.remove(fragment);
            }
            // Allows the removal even after the host has saved its state, at the cost of that
            // change not being kept in the saved state.
            fragmentTransaction.commitAllowingStateLoss();
        }
        // Tab order here is the page order: index 0 WEEK, 1 NEXTWEEK, 2 MORE, 3 PLAYBACK.
        mItems.add(new ClassifyEntity("本周", Constants.LiveTimeType.WEEK.name()));
        mItems.add(new ClassifyEntity("下周", Constants.LiveTimeType.NEXTWEEK.name()));
        mItems.add(new ClassifyEntity("更多", Constants.LiveTimeType.MORE.name()));
        mItems.add(new ClassifyEntity("直播回看", Constants.LiveTimeType.PLAYBACK.name()));
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), mItems, this);
        // A limit this large is well above the four pages, so the pager is never asked to drop a
        // page for being too far from the current one.
        prePager.setOffscreenPageLimit(100);
        prePager.setAdapter(adapter);
        preTabLayout.setTextSize(ScreenUtil.sp2px(13.0F));
        preTabLayout.setTabAddWay(PagerSlidingTabStrip.TabAddWay.ITEM_MATCH);
        // The text size and add mode are set before setViewPager so the tabs built from the
        // adapter use them.
        preTabLayout.setViewPager(prePager);
        preTabLayout.setOnPageChangeListener(this);
        preTabLayout.notifyDataSetChanged();
        // Passing false takes the direct reload path (onfresh, onRefresh or loadData) rather than
        // the auto-refresh path.
        updateFragmentContent(false);
        loadingComplete(StateTip.CONTENT);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Chooses between two passes over the child fragments: the animate branch calls autoRefresh or
     * autoLoading, the other calls the plain reload method.
     */
    private void updateFragmentContent(final boolean animate) {
        if (animate) {
            updateFragmentContentAnimate();
        } else {
            updateFragmentContentNotAnimate();
        }
    }

    private void updateFragmentContentAnimate() {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        // For each fragment only the first matching instanceof branch runs, and fragments of other
        // types are skipped.
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof BaseRefreshLoadingFragment) {
                ((BaseRefreshLoadingFragment) fragment).autoRefresh();
            } else if (fragment instanceof BaseRefreshFragment) {
                ((BaseRefreshFragment) fragment).autoRefresh();
            } else if (fragment instanceof BaseStateLoadingFragment) {
                ((BaseStateLoadingFragment) fragment).autoLoading();
            }
        }
    }

    private void updateFragmentContentNotAnimate() {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof BaseRefreshLoadingFragment) {
                ((BaseRefreshLoadingFragment) fragment).onfresh();
            } else if (fragment instanceof BaseRefreshFragment) {
                ((BaseRefreshFragment) fragment).onRefresh();
            } else if (fragment instanceof BaseStateLoadingFragment) {
                ((BaseStateLoadingFragment) fragment).loadData();
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_third;
    }

    /**
     * Receives clicks from the search field and the new-live button through
     * LiveFragment_ViewBinding; any other id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search_key: {
                Bundle arguments = new Bundle();
                // Tags the search with the LIVE search type under the key "value_1" so
                // SearchActivity knows what kind of search to run.
                arguments.putString("value_1", Constants.SearchTypeEnum.LIVE.name());
                startActivity(SearchActivity.class, arguments);
                break;
            }
            case R.id.fl_new_live: {
                startActivity(NewLiveActivity.class);
                break;
            }
        }
    }
}
