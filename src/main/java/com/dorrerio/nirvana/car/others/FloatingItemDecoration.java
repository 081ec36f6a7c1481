package com.dorrerio.nirvana.car.others;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dorrerio.nirvana.car.utils.CommonUtil;

/**
 * Group headers for a vertical list, the current one sticking to the top: each group's first row
 * gets a header with the group name on the left and the group total on the right; the next group's
 * header pushes the sticky one up. Rows inside a group are split by a divider line.
 */
public class FloatingItemDecoration extends RecyclerView.ItemDecoration {
    private final GroupInfoProvier provider;
    private final Paint dividerPaint = new Paint();
    private final Paint headerPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dividerMargin;
    private final int dividerHeight;
    private final int textPadding;
    private int mTitleHeight;

    /**
     * dividerMarginDp indents the divider line from both sides; dividerHeightDp is its thickness.
     */
    public FloatingItemDecoration(Context context, GroupInfoProvier provider, int dividerColor, float dividerMarginDp, float dividerHeightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        this.provider = provider;
        this.dividerMargin = (int) (dividerMarginDp * density);
        this.dividerHeight = Math.max(1, (int) (dividerHeightDp * density));
        this.textPadding = (int) (15 * density);
        this.mTitleHeight = (int) (40 * density);
        dividerPaint.setColor(dividerColor);
        headerPaint.setColor(0xFFF5F5F5);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setmTitleHeight(int titleHeight) {
        this.mTitleHeight = titleHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.top = provider.isGroupFirst(position) ? mTitleHeight : dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int top = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            if (provider.isGroupFirst(position)) {
                drawHeader(c, left, right, top - mTitleHeight, position);
            } else {
                c.drawRect(left + dividerMargin, top - dividerHeight, right - dividerMargin, top, dividerPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION || TextUtils.isEmpty(provider.getGroupName(position))) {
            return;
        }
        int top = parent.getPaddingTop();
        // When the next row opens a new group, its header pushes this one up.
        if (provider.isGroupFirst(position + 1) && first.getBottom() < top + mTitleHeight) {
            top = first.getBottom() - mTitleHeight;
        }
        drawHeader(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, position);
    }

    private void drawHeader(Canvas c, int left, int right, int top, int position) {
        c.drawRect(left, top, right, top + mTitleHeight, headerPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = top + (mTitleHeight - metrics.bottom - metrics.top) / 2;
        String name = CommonUtil.getNoneNullStr(provider.getGroupName(position));
        c.drawText(name, left + textPadding, baseline, textPaint);
        String total = String.format("合计：￥%s", CommonUtil.getTwoMoney(provider.getGroupMoney(position)));
        c.drawText(total, right - textPadding - textPaint.measureText(total), baseline, textPaint);
    }

    /**
     * Tells the decoration where groups start and what their headers show.
     */
    public interface GroupInfoProvier {
        boolean isGroupFirst(int position);

        String getGroupName(int position);

        long getGroupMoney(int position);
    }
}
