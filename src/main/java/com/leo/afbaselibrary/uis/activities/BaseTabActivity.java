/*
 * Shows a tabbed pager whose tab list lives in mItems. The subclass fills mItems in getData(),
 * possibly later, and must call initPager() once the list is ready, because the pager adapter is
 * built over that list and the subclass's getContent(position) supplies each page.
 */
package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.listeners.ITabContent;
import com.leo.afbaselibrary.uis.adapters.TabPagerAdapter;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * A titled screen with tabs (@id/pre_tab_layout) over a pager (@id/pre_pager). initViews calls
 * getData(), which fills mItems and calls initPager().
 */
public abstract class BaseTabActivity<T> extends BaseSwipeBackActivity implements ITabContent {
    protected ArrayList<T> mItems = new ArrayList<>();
    protected ViewPager mPager;
    protected PagerSlidingTabStrip mTabLayout;

    protected abstract void getData();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTabLayout = findViewById(R.id.pre_tab_layout);
        mPager = findViewById(R.id.pre_pager);
        getData();
    }

    /**
     * The adapter, the add way and initTabView() all come before setViewPager(), so the strip is
     * linked to a pager that already has its pages and settings.
     */
    protected void initPager() {
        mPager.setAdapter(new TabPagerAdapter<>(getSupportFragmentManager(), mItems, this));
        mTabLayout.setTabAddWay(getItemAddWay());
        initTabView();
        mTabLayout.setViewPager(mPager);
    }

    /**
     * An empty hook for styling the tabs, run between setting the add way and linking the pager.
     */
    protected void initTabView() {
    }

    protected PagerSlidingTabStrip.TabAddWay getItemAddWay() {
        return PagerSlidingTabStrip.TabAddWay.ITEM_MATCH;
    }
}
