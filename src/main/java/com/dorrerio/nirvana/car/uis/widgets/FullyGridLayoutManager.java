package com.dorrerio.nirvana.car.uis.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that lays out all its cells at their full height (the list wraps its content) and leaves
 * vertical scrolling to the scrolling parent it sits in.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
