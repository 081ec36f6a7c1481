package com.dorrerio.nirvana.car.uis.fragments.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.ClassifyEntity;
import com.dorrerio.nirvana.car.entities.RegionEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.homepage.SearchActivity;
import com.dorrerio.nirvana.car.uis.activities.message.MessagesListActivity;
import com.dorrerio.nirvana.car.uis.fragments.homepage.ActivityListFragment;
import com.dorrerio.nirvana.car.uis.fragments.homepage.NewsListFragment;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.StatusBarUtil;
import com.leo.afbaselibrary.listeners.ITabContent;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.adapters.TabPagerAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseStateLoadingFragment;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyViewPager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The "图文" tab. Its tabs are the news columns from common/classify, then the followed feed, then
 * the event types from common/classify; each is a NewsListFragment or an ActivityListFragment
 * keyed by the entry's type. The header holds the location, the search entry and the messages
 * icon with the unread badge.
 */
public class HomepageFragment extends BaseStateLoadingFragment implements ITabContent {
    /**
     * The classify groups asked for the columns and the event types, and the news type of the
     * followed feed (NetService sends it to its own endpoint).
     */
    private static final String CLASSIFY_NEWS = "NEWS";
    private static final String CLASSIFY_ACTIVITY = "ACTIVITY";
    private static final String NEWS_ATTENTION = "ATTENTION";

    LinearLayout llHead;
    TextView tvLocation;
    TextView tvMsgNum;
    PagerSlidingTabStrip preTabLayout;
    LazyViewPager prePager;

    private final List<ClassifyEntity> mItems = new ArrayList<>();
    /**
     * Tabs before this index are news lists, the rest event lists.
     */
    private int newsTabCount;
    /**
     * The last unread count given, kept for when it arrives before the views exist.
     */
    private long unreadNumber;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        StatusBarUtil.setHeadViewPadding(getActivity(), llHead);
        showLocation(AppContent.getInstance().getLocation());
        onMessageUnread(unreadNumber);
    }

    @Override
    public void loadData() {
        Observable.zip(NetService.getInstance().classifies(CLASSIFY_NEWS),
                NetService.getInstance().classifies(CLASSIFY_ACTIVITY), Pair::create)
                .compose(this.<Pair<List<ClassifyEntity>, List<ClassifyEntity>>>bindLifeCycle())
                .subscribe(new CustomApiCallback<Pair<List<ClassifyEntity>, List<ClassifyEntity>>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateTip.ERROR);
                    }

                    @Override
                    protected void onResultNext(Pair<List<ClassifyEntity>, List<ClassifyEntity>> data) {
                        // Without news columns the tab has nothing to show first, so that is an
                        // error; no event types only leaves their tabs out.
                        if (CommonUtil.isEmpty(data.first)) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        loadingComplete(StateTip.CONTENT);
                        initTabs(data.first, data.second);
                    }
                });
    }

    private void initTabs(List<ClassifyEntity> columns, List<ClassifyEntity> activityTypes) {
        // A reload rebuilds the tabs, so the old pages are removed first.
        prePager.removeAllViews();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (CommonUtil.isNotEmpty(fragments)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        mItems.clear();
        mItems.addAll(columns);
        mItems.add(new ClassifyEntity("关注", NEWS_ATTENTION));
        newsTabCount = mItems.size();
        if (CommonUtil.isNotEmpty(activityTypes)) {
            mItems.addAll(activityTypes);
        }
        prePager.setOffscreenPageLimit(100);
        prePager.setAdapter(new TabPagerAdapter<>(getChildFragmentManager(), mItems, this));
        preTabLayout.setTextSize(ScreenUtil.sp2px(13));
        preTabLayout.setTabAddWay(PagerSlidingTabStrip.TabAddWay.ITEM_WARP);
        preTabLayout.setViewPager(prePager);
        preTabLayout.notifyDataSetChanged();
    }

    @Override
    public Fragment getContent(int position) {
        String type = mItems.get(position).getType();
        return position < newsTabCount ? NewsListFragment.newInstance(type) : ActivityListFragment.newInstance(type);
    }

    /**
     * A new fix is shown and reloads the event lists already created, which are filtered by it.
     */
    public void onLocationResult(RegionEntity regionEntity) {
        showLocation(regionEntity);
        if (!isAdded()) {
            return;
        }
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ActivityListFragment) {
                ((ActivityListFragment) fragment).onfresh();
            }
        }
    }

    private void showLocation(RegionEntity regionEntity) {
        if (tvLocation != null) {
            String city = regionEntity == null ? null : regionEntity.getCity();
            tvLocation.setText(TextUtils.isEmpty(city) ? "全国" : city);
        }
    }

    /**
     * The badge is hidden at 0 and reads number_max above 99.
     */
    public void onMessageUnread(long number) {
        unreadNumber = number;
        if (tvMsgNum == null) {
            return;
        }
        tvMsgNum.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        tvMsgNum.setText(number > 99 ? getString(R.string.number_max) : String.valueOf(number));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                Bundle bundle = new Bundle();
                bundle.putString("value_1", Constants.SearchTypeEnum.NEWS.name());
                startActivity(SearchActivity.class, bundle);
                break;
            case R.id.fl_message:
                startActivity(MessagesListActivity.class);
                break;
        }
    }
}
