/*
 * Shows video categories as tabs, one VideoListFragment per category. loadData fetches the VIDEO
 * classifies and passes them to initAdapter. initAdapter rebuilds the pager only when the ordered
 * list of category types has changed; otherwise it keeps the existing child fragments and asks
 * each one to reload. The fragment acts as the ITabContent for TabPagerAdapter, so getContent
 * creates each tab's page from mItems. On init, a one-time guide pointing at the upload button is
 * scheduled unless a preference says it was already dismissed.
 */
package com.dorrerio.nirvana.car.uis.fragments.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.ClassifyEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.homepage.SearchActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoUploadActivity;
import com.dorrerio.nirvana.car.uis.fragments.video.VideoListFragment;
import com.dorrerio.nirvana.car.uis.widgets.guide.VideoUploadGuideComponent;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.dorrerio.nirvana.car.utils.StatusBarUtil;
import com.leo.afbaselibrary.listeners.ITabContent;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.TabPagerAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseRefreshFragment;
import com.leo.afbaselibrary.uis.fragments.BaseRefreshLoadingFragment;
import com.leo.afbaselibrary.uis.fragments.BaseStateLoadingFragment;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class VideoFragment extends BaseStateLoadingFragment implements ViewPager.OnPageChangeListener, ITabContent {
    @BindView(R.id.v_guide_anchor)
    View vGuideAnchor;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.pre_tab_layout)
    PagerSlidingTabStrip preTabLayout;
    @BindView(R.id.pre_pager)
    LazyViewPager prePager;
    /**
     * Current tab categories; null until the first successful load, and replaced only when the
     * type list differs.
     */
    private List<ClassifyEntity> mItems;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_video;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        StatusBarUtil.setHeadViewPadding(getActivity(), llHead);
        checkVideoUploadGuide();
    }

    @Override
    public Fragment getContent(int position) {
        // Builds the page for a tab from the category at that index, keyed by its type string.
        return VideoListFragment.newInstance(mItems.get(position).getType());
    }

    @Override
    public void loadData() {
        NetService.getInstance().classifies(Constants.ClassifyEnum.VIDEO.name()).compose(bindLifeCycle()).subscribe(new CustomApiCallback<List<ClassifyEntity>>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                loadingComplete(StateTip.ERROR);
            }

            @Override
            public void onResultNext(List<ClassifyEntity> data) {
                // An empty category list is treated as an error and thrown as a ResultException,
                // so no tabs are built and the content state is not set.
                if (CommonUtil.isEmpty(data)) {
                    throw new ResultException(9001, "返回参数异常");
                }
                // The content state is set before the tabs are built.
                loadingComplete(StateTip.CONTENT);
                initAdapter(data);
            }
        });
    }

    private void initAdapter(List<ClassifyEntity> resultList) {
        // Rebuild path: clears the pager's views and removes every existing child fragment before
        // installing the new adapter, so pages from old categories are not left behind.
        if (!isTabsSame(resultList)) {
            prePager.removeAllViews();
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (CommonUtil.isNotEmpty(fragments)) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                for (Fragment fragment : fragments) {
                    transaction.remove(fragment);
                }
                // commitAllowingStateLoss lets the removal go through even if state has already
                // been saved, at the cost of that change possibly not being restored.
                transaction.commitAllowingStateLoss();
            }
            mItems = resultList;
            if (null == mItems) {
                mItems = new ArrayList<>();
            }
            TabPagerAdapter<ClassifyEntity> pagerAdapter = new TabPagerAdapter<>(getChildFragmentManager(), mItems, this);
            // The large offscreen limit keeps the tab fragments alive once created, so the later
            // walk over child fragments reaches them and they are not dropped when the user
            // switches tabs.
            prePager.setOffscreenPageLimit(100);
            prePager.setAdapter(pagerAdapter);
            preTabLayout.setTextSize(ScreenUtil.sp2px(13));
            preTabLayout.setTabAddWay(PagerSlidingTabStrip.TabAddWay.ITEM_WARP);
            preTabLayout.setViewPager(prePager);
            preTabLayout.setOnPageChangeListener(this);
            preTabLayout.notifyDataSetChanged();
            // Both branches end by reloading whatever child fragments exist. On the unchanged path
            // this is the only effect of a successful load.
            updateFragmentContent(false);
        } else {
            updateFragmentContent(false);
        }
    }

    /**
     * Chooses between a visible refresh (autoRefresh/autoLoading) and a direct reload call on
     * every child fragment.
     */
    private void updateFragmentContent(boolean animate) {
        if (animate) {
            updateFragmentContentAnimate();
        } else {
            updateFragmentContentNotAnimate();
        }
    }

    private void updateFragmentContentAnimate() {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            // Because the checks use else-if in this order, a fragment that matches more than one
            // base type gets only the first matching call.
            if (fragment instanceof BaseRefreshLoadingFragment) {
                ((BaseRefreshLoadingFragment) fragment).autoRefresh();
            } else if (fragment instanceof BaseRefreshFragment) {
                ((BaseRefreshFragment) fragment).autoRefresh();
            } else if (fragment instanceof BaseStateLoadingFragment) {
                ((BaseStateLoadingFragment) fragment).autoLoading();
            }
        }
    }

    private void updateFragmentContentNotAnimate() {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            // Same dispatch as the animated version, but calls each fragment's reload method
            // directly.
            if (fragment instanceof BaseRefreshLoadingFragment) {
                ((BaseRefreshLoadingFragment) fragment).onfresh();
            } else if (fragment instanceof BaseRefreshFragment) {
                ((BaseRefreshFragment) fragment).onRefresh();
            } else if (fragment instanceof BaseStateLoadingFragment) {
                ((BaseStateLoadingFragment) fragment).loadData();
            }
        }
    }

    /**
     * Compares categories by type only, position by position. Example: current [a, b] against new
     * [a, b] gives true; [b, a] or [a, b, c] gives false; on the first load mItems is null, so it
     * returns false and the tabs get built.
     */
    private boolean isTabsSame(List<ClassifyEntity> tabs) {
        if (tabs == null || mItems == null) {
            return false;
        }
        if (tabs.size() != mItems.size()) {
            return false;
        }
        for (int i = 0; i < mItems.size(); i++) {
            if (!TextUtils.equals(mItems.get(i).getType(), tabs.get(i).getType())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.tv_search, R.id.img_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                Bundle bundle = new Bundle();
                // The search screen receives the VIDEO search type name under "value_1".
                bundle.putString("value_1", Constants.SearchTypeEnum.VIDEO.name());
                startActivity(SearchActivity.class, bundle);
                break;
            case R.id.img_upload:
                // Upload opens through JumpUtils.checkProfileOpen rather than startActivity.
                JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), VideoUploadActivity.class);
                break;
        }
    }

    public void checkVideoUploadGuide() {
        // The guide is only scheduled while the GUIDE_VIDEO_UPLOAD flag is unset. It runs 200 ms
        // later through llHead's message queue instead of directly during init.
        if (!DataSharedPreferences.getBoolean("GUIDE_VIDEO_UPLOAD", false)) {
            llHead.postDelayed(this::showVideoUploadGuide, 200);
        }
    }

    private void showVideoUploadGuide() {
        GuideBuilder builder = new GuideBuilder();
        // Highlights vGuideAnchor with rounded corners, and setOutsideTouchable(false) is passed
        // so taps outside are not passed through.
        builder.setTargetView(vGuideAnchor)
                .setAlpha(204)
                .setHighTargetCorner(ScreenUtil.dp2px(4))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onDismiss() {
                        // The flag is saved only when the guide is dismissed, so a guide that is
                        // never dismissed will be scheduled again on the next init.
                        DataSharedPreferences.saveBoolean("GUIDE_VIDEO_UPLOAD", true);
                    }
                });
        builder.addComponent(new VideoUploadGuideComponent(getActivity()));
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }
}
