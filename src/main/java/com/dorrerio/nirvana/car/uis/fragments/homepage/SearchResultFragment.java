/*
 * Hosts the search results as a tab pager with one tab per Constants.SearchTypeEnum value. getData
 * builds one ClassifyEntity per value, holding its alias and its name, and then sets up the pager.
 * getContent turns that name back into the enum to pick the child list fragment. Children find the
 * keyword through getKeyWord, which asks the SearchActivity. onParamsChange tells every attached
 * child to reload.
 */
package com.dorrerio.nirvana.car.uis.fragments.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.ClassifyEntity;
import com.dorrerio.nirvana.car.others.OnParamsChangeInterface;
import com.dorrerio.nirvana.car.uis.activities.homepage.SearchActivity;
import com.leo.afbaselibrary.uis.fragments.BaseRefreshFragment;
import com.leo.afbaselibrary.uis.fragments.BaseRefreshLoadingFragment;
import com.leo.afbaselibrary.uis.fragments.BaseStateLoadingFragment;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.uis.fragments.BaseTabFragment;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;

import java.util.List;

public class SearchResultFragment extends BaseTabFragment<ClassifyEntity> implements OnParamsChangeInterface {

    /**
     * index is the tab to show first and is stored under "value_1".
     */
    public static SearchResultFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("value_1", index);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void getData() {
        // Each ClassifyEntity keeps the enum's name() as its type, so valueOf in getContent always
        // finds a matching constant for these items.
        for (Constants.SearchTypeEnum value : Constants.SearchTypeEnum.values()) {
            mItems.add(new ClassifyEntity(value.getAlias(), value.name()));
        }
        initPager();
    }
    @Override
    protected void initPager() {
        // The pager exists only after super.initPager, so the starting tab is set after that call.
        super.initPager();
        if (getArguments() != null) {
            // Without a "value_1" argument getInt returns 0, so the first tab opens.
            mPager.setCurrentItem(getArguments().getInt("value_1"));
        }

    }



    @Override
    protected void initTabView() {
        mTabLayout.setTextSize(ScreenUtil.sp2px(15));
    }

    @Override
    protected PagerSlidingTabStrip.TabAddWay getItemAddWay() {
        return PagerSlidingTabStrip.TabAddWay.ITEM_MATCH;
    }

    @Override
    public Fragment getContent(int position) {
        ClassifyEntity classify = mItems.get(position);
        BaseStateRefreshLoadingFragment fragment;
        // valueOf throws IllegalArgumentException for a type that is not a constant name. Items
        // built in getData always avoid that.
        Constants.SearchTypeEnum typeEnum = Constants.SearchTypeEnum.valueOf(classify.getType());
        switch (typeEnum) {
            case VIDEO:
                fragment = SearchVideoFragment.newInstance();
                break;
            case LIVE:
                fragment = SearchLiveFragment.newInstance();
                break;
            case ACTIVITY:
                fragment = SearchActivityFragment.newInstance();
                break;
            case USER:
                // Only the user tab receives the type, which it later passes on to its search
                // request.
                fragment = SearchUserFragment.newInstance(classify.getType());
                break;
            // Any constant without its own case, news included, falls back to the news list.
            default:
                fragment = SearchNewsFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public void onParamsChange(Object... params) {
        // The params are ignored; any change reloads every child with the refresh animation.
        updateFragmentContent(true);
    }
    /**
     * isAnima chooses between a visible auto-refresh and a silent reload.
     */
    private void updateFragmentContent(boolean isAnima) {
        if (isAnima) {
            updateFragmentContentAnimate();
        } else {
            updateFragmentContentNotAnimate();
        }
    }


    private void updateFragmentContentAnimate() {
        // Only fragments the child manager currently holds are reloaded. Each one takes the first
        // branch its type matches.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseRefreshLoadingFragment) {
                ((BaseRefreshLoadingFragment) fragment).autoRefresh();
            } else if (fragment instanceof  BaseRefreshFragment){
                ((BaseRefreshFragment) fragment).autoRefresh();
            } else if (fragment instanceof BaseStateLoadingFragment) {
                ((BaseStateLoadingFragment) fragment).autoLoading();
            }
        }
    }

    /**
     * Like the animated version, but it calls the load methods directly without showing a refresh.
     */
    private void updateFragmentContentNotAnimate() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseRefreshLoadingFragment) {
                ((BaseRefreshLoadingFragment) fragment).onfresh();
            } else if (fragment instanceof  BaseRefreshFragment){
                ((BaseRefreshFragment) fragment).onRefresh();
            } else if (fragment instanceof BaseStateLoadingFragment) {
                ((BaseStateLoadingFragment) fragment).loadData();
            }
        }
    }

    /**
     * Hosted by any activity other than SearchActivity, this returns an empty string.
     */
    public String getKeyWord() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SearchActivity) {
            return ((SearchActivity) activity).getKeyWord();
        }
        return "";
    }

}
