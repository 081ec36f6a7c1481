/*
 * Tab strip for a ViewPager that inflates its own tab layouts, pads them, draws no indicator and
 * restyles them so the selected tab is bold and in the selected color. addTextTab inflates a
 * layout and hands it to addTab, which wires the click. A click ignores taps that come too soon
 * after the last one, resets clear, moves the pager and notifies the listener. updateTabStyles
 * reads the base class fields tabCount, selectedPosition and clear to style each child.
 */
package com.dorrerio.nirvana.car.uis.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;

public class VideoPagerSlidingTagStrip extends PagerSlidingTabStrip {


    public VideoPagerSlidingTagStrip(Context context) {
        super(context);
    }

    public VideoPagerSlidingTagStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPagerSlidingTagStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void addTextTab(int position, CharSequence title) {
        // The layout depends on tabAddWay; it is inflated with no parent, so its layout params
        // come from addTab.
        View tab = LayoutInflater.from(getContext()).inflate(tabAddWay == TabAddWay.ITEM_MATCH ? R.layout.fragment_video_classify_item_2 : R.layout.fragment_video_classify_item, null);
        TextView textView = (TextView) tab.findViewById(R.id.tv_name);
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        addTab(position, tab);
    }

    @Override
    protected void addTab(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(v -> {
            // Quick repeat taps are dropped before they change the pager.
            if (beFastClick())
                return;

            // Resetting clear lets updateTabStyles highlight the selected tab again.
            clear = false;
            pager.setCurrentItem(position);
            if (onTabClickListener != null) {
                onTabClickListener.onClick(position);
            }
        });
        tabView.setPadding(ScreenUtil.dp2px(5), ScreenUtil.dp2px(10), ScreenUtil.dp2px(5), ScreenUtil.dp2px(10));
        // position is the insertion index in the container; shouldExpand picks between the two
        // layout params.
        tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    // No indicator is drawn for this strip
    @Override
    protected void drawSelf(Canvas canvas) {
    }




    /*重写更新Tab样式方法*/
    @Override
    protected void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackgroundResId);
            // Only tabs whose root is a FrameLayout get text styling; other tabs receive just the
            // background.
            if (v instanceof FrameLayout) {
                TextView tab_title = (TextView) v.findViewById(R.id.tv_name);
                tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                // Minimum width is three times the text size plus 30dp; e.g. a 30px text size
                // gives 90px plus dp2px(30).
                tab_title.setMinWidth(tabTextSize * 3 + ScreenUtil.dp2px(30));
                tab_title.setTypeface(tabTypeface, tabTypefaceStyle);
                tab_title.setTextColor(tabTextColor);
                // setAllCaps() is only available from API 14, so the upper case is made manually if we are on a
                // pre-ICS-build
                if (textAllCaps) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tab_title.setAllCaps(true);
                    } else {
                        tab_title.setText(tab_title.getText().toString().toUpperCase(locale));
                    }
                }
                // While clear is set, no tab is shown as selected.
                if (i == selectedPosition && !clear) {
                    tab_title.setTypeface(tabTypeface, Typeface.BOLD);
                    tab_title.setTextColor(selectedTabTextColor);
                    tab_title.setSelected(true);
                } else {
                    tab_title.setTypeface(tabTypeface, Typeface.NORMAL);
                    tab_title.setTextColor(tabTextColor);
                    tab_title.setSelected(false);
                }
            }
        }
    }

    private long mLastClickTime = 0;

    /**
     * Returns true when fewer than 300 ms of wall-clock time have passed since the last accepted
     * click. The timestamp moves only on accepted clicks, so taps at 0, 200 and 400 ms give
     * accepted, rejected, accepted.
     */
    public boolean beFastClick() {
        long now = System.currentTimeMillis();
        boolean isFastClick = (now - mLastClickTime) < 300;
        if (!isFastClick) {
            mLastClickTime = now;
        }
        return isFastClick;
    }

}
