/*
 * Measures and places children in rows that wrap, left to right. onMeasure walks the visible
 * children in order, measures each with its margins and moves a cursor along the row, starting a
 * new row when the next child would pass the right padding edge. onLayout repeats that walk with
 * the measured sizes, wrapping against the width it was actually given, and calls layout on each
 * child. GONE children take no space in either pass. The layout-params overrides give every child
 * MarginLayoutParams, which both passes cast to.
 */
package com.dorrerio.nirvana.car.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new row when one does not fit. Children are
 * kept SPACING_DP apart, plus their own margins.
 */
public class CustomFlowLayout extends ViewGroup {
    private static final int SPACING_DP = 8;
    private final int spacing;

    public CustomFlowLayout(Context context) {
        this(context, null);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted from dp to px once and truncated; for example, density 2.75 gives 22 px.
        spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width the size carries no limit, so measuring never wraps and every
        // child is counted in one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxRight = widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Nothing is counted as used, so each child may be as wide as the whole layout less
            // padding and its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > getPaddingLeft() check stops a wrap before the first child of a row, so a
            // child wider than the row sits alone on its row instead of leaving an empty row above
            // it.
            if (!unbounded && x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // x keeps a trailing gap after each child, and usedWidth takes it off again. With
            // padding 0, spacing 22 and two 100 px children, x goes 0, 122, 244 and usedWidth ends
            // at 222.
            x += w + spacing;
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, h);
        }
        // An EXACTLY width is kept as given. Otherwise the width is the widest row plus right
        // padding, and resolveSize caps that at an AT_MOST limit.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingRight();
        // y is the top of the last row, so the row's tallest child closes the height; with no
        // visible children only the vertical padding is left.
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l is the width the parent gave, so rows here wrap against the real width.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // The child goes inside its margin box at its measured size.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * Reads the margins from XML attributes, so margins set in layouts take effect.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Params of another type are converted here when a child is added; width and height carry
     * over.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any non-margin params fail this check and are replaced through
        // generateLayoutParams(LayoutParams), which keeps the casts in onMeasure and onLayout
        // valid.
        return p instanceof MarginLayoutParams;
    }
}
