/*
 * The bar builds one cell per addTab and keeps a ViewHolder for it in mTabs, where the index
 * equals the cell's position. Every selection goes through setCurrentSelectedTab, whether it comes
 * from a tap, the first addTab or a restore. That method looks fragments up by tag, so ones the
 * FragmentManager restores are reused rather than created twice. mSelected is the only record of
 * the current tab: it drives which old fragment is hidden and which holder is drawn unselected.
 * Add every tab before calling onRestoreInstanceState, because an index beyond the tabs added so
 * far is ignored.
 */
package com.leo.afbaselibrary.widgets;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.uis.fragments.BaseFragment;
import com.leo.afbaselibrary.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom tab bar whose tabs host BaseFragments in the container given by app:containerId, in
 * the host activity's support FragmentManager. Each tab's title is also its fragment's tag. A
 * tab's fragment is created the first time the tab is selected; switching hides the old one and
 * shows the new one (with setUserVisibleHint false/true on fragments that have a view). Tab 0 is
 * selected when it is added. Badges are set by tab index; the selection is saved into and
 * restored from the activity's state Bundle.
 */
public class TabStripView extends LinearLayout {
    /**
     * This is the Bundle key for the selected index.
     */
    private static final String KEY_SELECTED = "afbase_tab_strip_selected";

    public static class TabParam {
        /**
         * This holds a colour resource id, not a colour value; addTab resolves it with
         * ContextCompat.getColor.
         */
        final int backgroundColor;
        final int normalIcon;
        final int selectedIcon;
        final String title;

        public TabParam(@ColorRes int backgroundColor, @DrawableRes int normalIcon, @DrawableRes int selectedIcon, String title) {
            this.backgroundColor = backgroundColor;
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.title = title;
        }
    }

    public static class ViewHolder {
        /** The tab's title, which is also its fragment's tag. */
        public String tag;
        /**
         * This is the tab's position in mTabs, set when the tab is added.
         */
        public int index;
        TabParam param;
        Class<? extends BaseFragment> fragmentClass;
        ImageView icon;
        TextView title;
        TextView badge;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(ViewHolder holder);
    }

    private final List<ViewHolder> mTabs = new ArrayList<>();
    /**
     * This is 0 when the layout leaves out app:containerId.
     */
    private final int mContainerId;
    /**
     * -1 means no tab is selected yet; getCurrentSelectedTab returns -1 until the first tab is
     * added.
     */
    private int mSelected = -1;
    private OnTabSelectedListener mListener;

    public TabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabStripView);
        mContainerId = a.getResourceId(R.styleable.TabStripView_containerId, 0);
        a.recycle();
        setOrientation(HORIZONTAL);
    }

    public void addTab(Class<? extends BaseFragment> fragmentClass, TabParam param) {
        ViewHolder holder = new ViewHolder();
        holder.tag = param.title;
        holder.index = mTabs.size();
        holder.param = param;
        holder.fragmentClass = fragmentClass;

        FrameLayout cell = new FrameLayout(getContext());
        cell.setBackgroundColor(ContextCompat.getColor(getContext(), param.backgroundColor));
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        holder.icon = new ImageView(getContext());
        column.addView(holder.icon, new LayoutParams(ScreenUtil.dp2px(24), ScreenUtil.dp2px(24)));
        holder.title = new TextView(getContext());
        holder.title.setText(param.title);
        // The single-argument setTextSize takes sp, so this is 11sp.
        holder.title.setTextSize(11);
        column.addView(holder.title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cell.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        holder.badge = new TextView(getContext());
        holder.badge.setTextSize(9);
        holder.badge.setTextColor(Color.WHITE);
        holder.badge.setGravity(Gravity.CENTER);
        holder.badge.setMinWidth(ScreenUtil.dp2px(16));
        holder.badge.setPadding(ScreenUtil.dp2px(4), 0, ScreenUtil.dp2px(4), 0);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(ContextCompat.getColor(getContext(), R.color.afbase_badge));
        badgeBackground.setCornerRadius(ScreenUtil.dp2px(8));
        holder.badge.setBackground(badgeBackground);
        // The badge stays hidden until setTabUnread is given a positive count.
        holder.badge.setVisibility(GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(16),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // With top and centre-horizontal gravity, this margin moves the badge 24dp right of
        // centre. Its 8dp left half then starts just past the right edge of the centred 24dp icon.
        badgeParams.leftMargin = ScreenUtil.dp2px(24);
        badgeParams.topMargin = ScreenUtil.dp2px(2);
        cell.addView(holder.badge, badgeParams);

        // The click reads holder.index, the index this tab was given when it was added.
        cell.setOnClickListener(v -> setCurrentSelectedTab(holder.index));
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        mTabs.add(holder);
        // The cell is drawn unselected first. Selecting tab 0 at once commits a fragment
        // transaction, so the host activity and container must exist when the first tab is added.
        render(holder, false);
        if (holder.index == 0) {
            setCurrentSelectedTab(0);
        }
    }

    public void setTabSelectListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public int getCurrentSelectedTab() {
        return mSelected;
    }

    public void setCurrentSelectedTab(int index) {
        // Reselecting the current tab does nothing and does not call the listener again.
        if (index < 0 || index >= mTabs.size() || index == mSelected) {
            return;
        }
        FragmentManager fm = fragmentManager();
        ViewHolder holder = mTabs.get(index);
        Fragment old = mSelected >= 0 ? fm.findFragmentByTag(mTabs.get(mSelected).tag) : null;
        Fragment fragment = fm.findFragmentByTag(holder.tag);
        boolean created = fragment == null;
        FragmentTransaction transaction = fm.beginTransaction();
        if (old != null) {
            transaction.hide(old);
        }
        if (created) {
            // Fragment.instantiate creates the fragment through its no-argument constructor, with
            // no arguments Bundle.
            fragment = Fragment.instantiate(getContext(), holder.fragmentClass.getName());
            transaction.add(mContainerId, fragment, holder.tag);
        } else {
            transaction.show(fragment);
        }
        // The commit runs synchronously, so the getView checks below see the result. Allowing
        // state loss means a switch after state saving does not throw, but the change may not be
        // kept.
        transaction.commitNowAllowingStateLoss();
        // Only fragments that already have a view get the hint. A fragment created in this call
        // gets none from here.
        if (old != null && old.getView() != null) {
            old.setUserVisibleHint(false);
        }
        if (!created && fragment.getView() != null) {
            fragment.setUserVisibleHint(true);
        }
        if (mSelected >= 0) {
            render(mTabs.get(mSelected), false);
        }
        // mSelected changes only after the old tab has been hidden and drawn unselected, because
        // both steps look up the old tab through it.
        mSelected = index;
        render(holder, true);
        if (mListener != null) {
            mListener.onTabSelected(holder);
        }
    }

    /** The fragment of the tab with this title, or null while it has not been created. */
    public BaseFragment getCurrentFragment(String tag) {
        Fragment fragment = fragmentManager().findFragmentByTag(tag);
        // A missing fragment or one that is not a BaseFragment both give null.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    /** Shows count on the tab's badge ("99+" above 99); 0 or less hides it. */
    public void setTabUnread(int index, long count) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        TextView badge = mTabs.get(index).badge;
        // Example: 150 shows "99+". A count of 0 sets the text "0" but hides the badge, and
        // negative counts are hidden too.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Before the first tab is added this stores -1, and restoring -1 is ignored by the
            // range check.
            outState.putInt(KEY_SELECTED, mSelected);
        }
    }

    /** Selects the saved tab, or tab 0 without saved state. Call it after every addTab. */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // With no saved key this falls back to 0, which addTab has already selected, so the call
        // does nothing.
        setCurrentSelectedTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_SELECTED, 0));
    }

    private void render(ViewHolder holder, boolean selected) {
        holder.icon.setImageResource(selected ? holder.param.selectedIcon : holder.param.normalIcon);
        holder.title.setTextColor(ContextCompat.getColor(getContext(),
                selected ? R.color.afbase_tab_text_selected : R.color.afbase_tab_text));
        holder.icon.setSelected(selected);
        holder.title.setSelected(selected);
    }

    private FragmentManager fragmentManager() {
        Context context = getContext();
        // This unwraps ContextWrapper layers, such as a theme wrapper, until it reaches the
        // FragmentActivity.
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalStateException("TabStripView needs a FragmentActivity host");
        }
        return ((FragmentActivity) context).getSupportFragmentManager();
    }
}
