/*
 * Builder fills the container with one ImageView dot per page and registers a ViewPagerIndicator
 * as the pager's page listener. The listener marks the dot at position % count as selected. The
 * container's tag under tag_pager_indicator holds the current indicator; build uses it to
 * unregister the previous listener before rebuilding, so rebuilding does not stack listeners on
 * the pager.
 */
package com.dorrerio.nirvana.car.uis.widgets.viewpager;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrerio.nirvana.car.R;

/**
 * The dots under a pager: one per page, the current one selected. Building again for the same
 * container replaces its dots and its page listener, so the dots follow a changed page count.
 */
public class ViewPagerIndicator extends ViewPager.SimpleOnPageChangeListener {
    private final LinearLayout container;
    /**
     * Fixed at build time; a new page count needs another build.
     */
    private final int count;

    private ViewPagerIndicator(LinearLayout container, int count) {
        this.container = container;
        this.count = count;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // The modulo maps any position onto a dot; with count 3, position 7 selects dot 1. The
            // count > 0 check avoids dividing by zero.
            container.getChildAt(i).setSelected(count > 0 && i == position % count);
        }
    }

    public static class Builder {
        private final Context context;
        private final ViewPager pager;
        private final LinearLayout container;
        private final int count;
        private final float density;
        private int dotWidth;
        private int dotHeight;
        private int margin;
        private int selector;

        public Builder(Context context, ViewPager pager, LinearLayout container, int count) {
            this.context = context;
            this.pager = pager;
            this.container = container;
            this.count = count;
            this.density = context.getResources().getDisplayMetrics().density;
            // Defaults are 6 dp dots and a 4 dp gap, truncated to px.
            dotWidth = dotHeight = (int) (6 * density);
            margin = (int) (4 * density);
        }

        /**
         * Dp values are converted to px as soon as they are set, so the order of the setter calls
         * does not matter.
         */
        public Builder setDotHeightByDp(int dp) {
            dotHeight = (int) (dp * density);
            return this;
        }

        public Builder setDotWidthByDp(int dp) {
            dotWidth = (int) (dp * density);
            return this;
        }

        public Builder setMarginByDp(int dp) {
            margin = (int) (dp * density);
            return this;
        }

        /**
         * The dot's selected state picks the drawable, which is how the current dot stands out. 0
         * means no image, and the dots stay blank.
         */
        public Builder setSelectorDrawable(@DrawableRes int selector) {
            this.selector = selector;
            return this;
        }

        public ViewPagerIndicator build() {
            Object old = container.getTag(R.id.tag_pager_indicator);
            if (old instanceof ViewPagerIndicator) {
                // Removing a listener the pager does not hold does nothing, so an indicator left
                // from a different pager stays registered there.
                pager.removeOnPageChangeListener((ViewPagerIndicator) old);
            }
            container.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
                // Half the margin on each side puts adjacent dots a full margin apart, with half a
                // margin at the outer ends.
                params.leftMargin = params.rightMargin = margin / 2;
                dot.setLayoutParams(params);
                if (selector != 0) {
                    dot.setImageResource(selector);
                }
                container.addView(dot);
            }
            ViewPagerIndicator indicator = new ViewPagerIndicator(container, count);
            container.setTag(R.id.tag_pager_indicator, indicator);
            pager.addOnPageChangeListener(indicator);
            // The listener only fires on page changes, so the dots are set to the current page
            // right away.
            indicator.onPageSelected(pager.getCurrentItem());
            return indicator;
        }
    }
}
