/*
 * Feeds a lazy fragment pager with one page per element of mItems, with each fragment asked from
 * an ITabContent by position. The count comes from the list and the fragments from the content
 * source, so both must agree on the range of positions.
 */
package com.leo.afbaselibrary.uis.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.leo.afbaselibrary.listeners.ITabContent;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyFragmentPagerAdapter;

import java.util.List;

/**
 * One page per item: the fragment comes from the ITabContent, the tab title is the item's
 * toString().
 */
public class TabPagerAdapter<T> extends LazyFragmentPagerAdapter {
    private final List<T> mItems;
    private final ITabContent mContent;

    public TabPagerAdapter(FragmentManager fm, List<T> items, ITabContent content) {
        super(fm);
        mItems = items;
        mContent = content;
    }

    @Override
    public Fragment getItem(int position) {
        // The ITabContent must answer every position below mItems.size(), since getCount is taken
        // from the list.
        return mContent.getContent(position);
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // String.valueOf turns a null element into the text "null" instead of throwing.
        return String.valueOf(mItems.get(position));
    }
}
