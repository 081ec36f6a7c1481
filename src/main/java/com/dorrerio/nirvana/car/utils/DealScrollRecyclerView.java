package com.dorrerio.nirvana.car.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Sets up a RecyclerView that sits inside a scrolling parent: it lays out all its rows and leaves
 * the scrolling to the parent.
 */
public class DealScrollRecyclerView {
    private static final DealScrollRecyclerView INSTANCE = new DealScrollRecyclerView();

    public static DealScrollRecyclerView getInstance() {
        return INSTANCE;
    }

    public void dealAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps the inner list from taking focus, which would make the parent jump to it.
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
    }
}
