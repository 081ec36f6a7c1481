/*
 * Sets up a tab strip over a ViewPager whose pages the fragment supplies itself through
 * ITabContent. init only finds the two views and calls getData. getData must fill mItems and then
 * call initPager, and until then the pager has no adapter. initTabView and getItemAddWay are hooks
 * that change how the tabs are built.
 */
package com.leo.afbaselibrary.uis.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.listeners.ITabContent;
import com.leo.afbaselibrary.uis.adapters.TabPagerAdapter;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Tabs (@id/pre_tab_layout) over a pager (@id/pre_pager) whose pages live in the child
 * FragmentManager. init calls getData(), which fills mItems and calls initPager().
 */
public abstract class BaseTabFragment<T> extends BaseFragment implements ITabContent {
    protected ArrayList<T> mItems = new ArrayList<>();
    protected ViewPager mPager;
    protected PagerSlidingTabStrip mTabLayout;

    protected abstract void getData();

    @Override
    public void init(Bundle savedInstanceState) {
        mTabLayout = getView().findViewById(R.id.pre_tab_layout);
        mPager = getView().findViewById(R.id.pre_pager);
        getData();
    }

    protected void initPager() {
        // mItems is passed by reference, so its contents at this point set the page count. The
        // child manager keeps the page fragments owned by this fragment.
        mPager.setAdapter(new TabPagerAdapter<>(getChildFragmentManager(), mItems, this));
        mTabLayout.setTabAddWay(getItemAddWay());
        initTabView();
        // Comes last, once the pager has its adapter and the strip has its add way and custom tab
        // views.
        mTabLayout.setViewPager(mPager);
    }

    protected void initTabView() {
    }

    protected PagerSlidingTabStrip.TabAddWay getItemAddWay() {
        return PagerSlidingTabStrip.TabAddWay.ITEM_MATCH;
    }
}
