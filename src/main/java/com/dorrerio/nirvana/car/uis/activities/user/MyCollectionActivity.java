/*
 * Shows the user's saved items as a two-tab pager, with one tab for articles and one for videos.
 * getData fills mItems with two ClassifyEntity tabs, tunes the pager and calls initPager.
 * getContent then reads the tab at each position and returns the matching fragment. The remaining
 * overrides set the tab text size, the tab layout mode, the light status bar, the layout and the
 * title.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.ClassifyEntity;
import com.dorrerio.nirvana.car.uis.fragments.user.MyArticleFragment;
import com.dorrerio.nirvana.car.uis.fragments.user.MyVideoFragment;
import com.leo.afbaselibrary.uis.activities.BaseTabActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;

/**
 * 我的收藏
 */

public class MyCollectionActivity extends BaseTabActivity<ClassifyEntity> {
    @Override
    public Fragment getContent(int position) {
        // The fragment is picked by comparing the tab's type with the ARTICLE constant name: a
        // match gives an article list, and any other type gives a video list.
        return TextUtils.equals(Constants.CollectionType.ARTICLE.name(), mItems.get(position).getType())
                ? new MyArticleFragment() : new MyVideoFragment();
    }

    @Override
    protected void getData() {
        // The tabs are added before initPager runs, and getContent looks up these same entries by
        // pager position.
        mItems.add(new ClassifyEntity("文章", Constants.CollectionType.ARTICLE.name()));
        mItems.add(new ClassifyEntity("视频", Constants.CollectionType.VIDEO.name()));
        // Integer.MAX_VALUE as the offscreen limit keeps every tab's fragment alive instead of
        // rebuilding it when the user swipes away.
        mPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        initPager();
    }

    @Override
    protected void initTabView() {
        // The 15sp tab text is converted to pixels before it is passed to the tab strip.
        mTabLayout.setTextSize(ScreenUtil.sp2px(15));
    }

    @Override
    protected PagerSlidingTabStrip.TabAddWay getItemAddWay() {
        return PagerSlidingTabStrip.TabAddWay.ITEM_WARP;
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this,true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected String getTitleText() {
        return "我的收藏";
    }

}
