package com.leo.afbaselibrary.widgets.lazyViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the lazily created tab pages. The laziness itself lives in
 * LazyFragmentPagerAdapter (Laziable pages are added when they become current), so this pager
 * works with any PagerAdapter and PagerSlidingTabStrip takes it as a ViewPager.
 */
public class LazyViewPager extends ViewPager {
    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
