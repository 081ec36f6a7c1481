package com.dorrerio.nirvana.car.uis.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list that lays out all its rows (the list wraps its content) and leaves scrolling to
 * the scrolling parent it sits in.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
