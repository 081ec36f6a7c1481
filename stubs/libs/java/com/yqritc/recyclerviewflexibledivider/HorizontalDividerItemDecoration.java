/*
 * Stand-in for com.yqritc:recyclerview-flexibledivider (not served by any registry here): only
 * the horizontal divider with the Builder calls the app makes. It really draws the line: a
 * colour/size from resources under every row but the last, inset by the left/right margins.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Each row except the last gets mSize pixels of bottom offset in getItemOffsets, and onDraw paints
 * the divider rectangle in that gap, following the row's bottom margin and translationY. Rows with
 * no adapter position, or with no adapter set, count as last, so they get neither the gap nor the
 * divider.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;
    private final int mMarginLeft;
    private final int mMarginRight;

    protected HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.color);
        mSize = builder.size;
        mMarginLeft = builder.marginLeft;
        mMarginRight = builder.marginRight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : mSize);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mMarginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mMarginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }

    private static boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        return position == RecyclerView.NO_POSITION || parent.getAdapter() == null
                || position >= parent.getAdapter().getItemCount() - 1;
    }

    public static class Builder {
        private final Context context;
        int color = 0xFFEEEEEE;
        int size = 1;
        int marginLeft;
        int marginRight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorResId(@ColorRes int colorId) {
            color = ContextCompat.getColor(context, colorId);
            return this;
        }

        public Builder sizeResId(@DimenRes int sizeId) {
            size = Math.max(1, context.getResources().getDimensionPixelSize(sizeId));
            return this;
        }

        public Builder marginResId(@DimenRes int marginId) {
            return marginResId(marginId, marginId);
        }

        public Builder marginResId(@DimenRes int leftId, @DimenRes int rightId) {
            return margin(context.getResources().getDimensionPixelSize(leftId), context.getResources().getDimensionPixelSize(rightId));
        }

        public Builder margin(int left, int right) {
            marginLeft = left;
            marginRight = right;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
