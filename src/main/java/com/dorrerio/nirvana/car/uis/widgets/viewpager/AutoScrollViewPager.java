/*
 * Posts a single Runnable with a delay; every path that schedules it first removes any pending
 * copy, so at most one is queued. setAdapter, attaching to a window, each flip, and a touch ending
 * or being cancelled reschedule it. A touch going down and detaching from the window cancel it.
 */
package com.dorrerio.nirvana.car.uis.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every INTERVAL_MS while it is on screen and has more
 * than one page, wrapping from the last page to the first. A touch holds it until released.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL_MS = 4000;
    /**
     * One shared instance, so removeCallbacks matches the copy that was posted.
     */
    private final Runnable flip = this::flipPage;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        schedule();
    }

    private void flipPage() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            int next = getCurrentItem() + 1;
            // Moving forward scrolls smoothly. Wrapping jumps to 0 without animation: with 3 pages
            // on item 2, next is 3, so item 0 is shown directly.
            setCurrentItem(next >= adapter.getCount() ? 0 : next, next < adapter.getCount());
        }
        // It reschedules even with 0 or 1 pages, so flipping starts by itself if the adapter
        // grows.
        schedule();
    }

    private void schedule() {
        removeCallbacks(flip);
        // Nothing is posted while detached; onAttachedToWindow starts it again.
        if (ViewCompat.isAttachedToWindow(this)) {
            postDelayed(flip, INTERVAL_MS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(flip);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flip is removed before super, so no flip runs after detaching.
        removeCallbacks(flip);
        super.onDetachedFromWindow();
    }
}
