/*
 * The strip keeps two positions in step with the pager. selectedPosition decides which tab text is
 * coloured. currentPosition and currentPositionOffset decide where the indicator is drawn and how
 * far the row scrolls. The inner PageListener updates these fields from pager events, restyles or
 * invalidates the strip, and then passes each event to the delegate. notifyDataSetChanged rebuilds
 * every tab from the adapter and resets both positions to the pager's current item. setViewPager
 * has to be called before any tabs exist, because building them reads the pager's adapter.
 */
package com.leo.afbaselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.utils.ScreenUtil;

import java.util.Locale;

/**
 * A scrollable row of tabs bound to a ViewPager: one tab per page, titled by the adapter's
 * getPageTitle. A tap selects the page; the selected tab gets selectedTabTextColor and an
 * indicator line follows the pager's scrolling. Page events are forwarded to the listener given
 * to setOnPageChangeListener. Subclasses may build their own tab views (addTextTab/addTab), style
 * them (updateTabStyles) and draw their own indicator (drawSelf).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /** ITEM_MATCH: the tabs share the width equally. ITEM_WARP: tabs wrap their text and scroll. */
    public enum TabAddWay {
        ITEM_MATCH, ITEM_WARP
    }

    public interface OnTabClickListener {
        void onClick(int position);
    }

    /**
     * setTabAddWay keeps this field and shouldExpand in step. The layout mode is read only when a
     * tab is added, so a change takes effect at the next notifyDataSetChanged.
     */
    protected TabAddWay tabAddWay = TabAddWay.ITEM_MATCH;
    protected LinearLayout tabsContainer;
    protected LinearLayout.LayoutParams defaultTabLayoutParams;
    /**
     * A width of 0 with weight 1 splits the container width equally among the tabs. All tabs share
     * these two params instances.
     */
    protected LinearLayout.LayoutParams expandedTabLayoutParams;
    protected ViewPager pager;
    protected OnTabClickListener onTabClickListener;
    /**
     * This holds the adapter count from the last rebuild. updateTabStyles reads child views
     * 0..tabCount-1, so the container must hold at least that many children.
     */
    protected int tabCount;
    protected int selectedPosition;
    /** A cleared strip shows every tab unselected until a tab is tapped. */
    protected boolean clear;
    protected boolean shouldExpand = true;
    protected boolean textAllCaps;
    /**
     * The size is in pixels, converted with the system scaledDensity when the strip is built.
     */
    protected int tabTextSize = ScreenUtil.sp2px(14);
    protected int tabTextColor;
    protected int selectedTabTextColor;
    protected Typeface tabTypeface;
    protected int tabTypefaceStyle = Typeface.NORMAL;
    /**
     * 0 passed to setBackgroundResource removes any tab background.
     */
    protected int tabBackgroundResId;
    protected Locale locale;

    /**
     * A single listener instance is kept so it can be removed from a previous pager in
     * setViewPager.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight = ScreenUtil.dp2px(2);
    private final int tabPadding = ScreenUtil.dp2px(12);
    /**
     * The scroll stops this far short of the target tab, so part of the tab before it stays
     * visible.
     */
    private final int scrollOffset = ScreenUtil.dp2px(52);
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * This remembers the last scroll target so that repeated page events with the same value skip
     * scrollTo.
     */
    private int lastScrollX;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Filling the viewport lets the container span the whole strip, which the weighted
        // ITEM_MATCH tabs need to share its width.
        setFillViewport(true);
        // This keeps onDraw running for the strip itself, and onDraw paints the indicator.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        tabTextColor = ContextCompat.getColor(context, R.color.afbase_tab_text);
        selectedTabTextColor = ContextCompat.getColor(context, R.color.afbase_tab_text_selected);
        // The indicator colour is fixed here from selectedTabTextColor. Changing that field later
        // recolours the text but not the line.
        indicatorPaint.setColor(selectedTabTextColor);
        locale = getResources().getConfiguration().locale;
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // Detaching from the old pager stops its page events from moving this strip.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // The pager must not be null; it is dereferenced here.
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setTabAddWay(TabAddWay way) {
        tabAddWay = way;
        shouldExpand = way == TabAddWay.ITEM_MATCH;
    }

    /** The tab text size in pixels. */
    public void setTextSize(int px) {
        tabTextSize = px;
        updateTabStyles();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            addTextTab(i, adapter.getPageTitle(i));
        }
        // Both positions are reset to the pager's page with no offset. The clear flag is left as
        // it was.
        selectedPosition = currentPosition = pager == null ? 0 : pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles();
        // Posted because child positions read here are not valid until the new tabs have been laid
        // out.
        post(() -> scrollToChild(currentPosition, 0));
    }

    protected void addTextTab(int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        addTab(position, tab);
    }

    protected void addTab(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(v -> {
            // A tap ends the cleared state. setCurrentItem then leads to onPageSelected, which
            // restyles the tabs.
            clear = false;
            pager.setCurrentItem(position);
            if (onTabClickListener != null) {
                onTabClickListener.onClick(position);
            }
        });
        tabView.setPadding(tabPadding, 0, tabPadding, 0);
        // The tab is inserted at its page index, so tabs must be added in order 0..n-1.
        tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    protected void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackgroundResId);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                tab.setAllCaps(textAllCaps);
                // When clear is set, no tab counts as selected, even the one at selectedPosition.
                boolean selected = i == selectedPosition && !clear;
                tab.setTextColor(selected ? selectedTabTextColor : tabTextColor);
                tab.setSelected(selected);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The indicator is skipped in the layout editor and when there are no tabs.
        if (!isInEditMode() && tabCount > 0) {
            drawSelf(canvas);
        }
    }

    /** Draws the indicator line under the current tab, sliding towards the next while scrolling. */
    protected void drawSelf(Canvas canvas) {
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null || clear) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            // The line blends from the current tab toward the next. Example: current tab 0..100,
            // next tab 100..260, offset 0.25 gives left 25 and right 140.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        // The bar spans the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        // scrollX is the tab's left edge plus the pixels dragged into it. Only the first tab at
        // rest skips the scrollOffset margin, so it scrolls to 0. Example: a tab at left 300 with
        // scrollOffset 104 scrolls to 196.
        int scrollX = child.getLeft() + offset;
        if (position > 0 || offset > 0) {
            scrollX -= scrollOffset;
        }
        if (scrollX != lastScrollX) {
            lastScrollX = scrollX;
            scrollTo(scrollX, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the drag, and positionOffset runs from 0 up to
            // just below 1 toward the next page.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View child = tabsContainer.getChildAt(position);
            if (child != null) {
                // The pager's fraction is turned into pixels of this tab's width, so the row
                // scrolls in proportion to the swipe.
                scrollToChild(position, (int) (positionOffset * child.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // currentPosition is updated here only when no scroll is in progress. During a scroll
            // onPageScrolled owns it, and overwriting it would make the indicator jump ahead.
            if (currentPositionOffset == 0f) {
                currentPosition = position;
                invalidate();
            }
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                // Once the pager settles, the row snaps to the current tab with no partial offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
