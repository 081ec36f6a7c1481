/*
 * Shows search results for activities as a paged list. The keyword comes from the parent
 * SearchResultFragment, and each request also sends the location coordinates and the region's ad
 * code. On page 1 the list is reset and the total element count from the response is put first.
 * Later pages append entries. Tapping an entry opens its details screen.
 */
package com.dorrerio.nirvana.car.uis.fragments.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.entities.ActivityItemEntity;
import com.dorrerio.nirvana.car.entities.RegionEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.activity.ActivityDetailsActivity;
import com.dorrerio.nirvana.car.uis.adapters.ActivityListAdapter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyFragmentPagerAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class SearchActivityFragment extends BaseStateRefreshLoadingFragment<Object> implements LazyFragmentPagerAdapter.Laziable {

    /**
     * No arguments are set; the keyword is always read from the parent fragment at load time.
     */
    public static SearchActivityFragment newInstance() {

        Bundle args = new Bundle();

        SearchActivityFragment fragment = new SearchActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        return new ActivityListAdapter(getActivity(), mItems);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(view, holder, item, position);
        // Taps that come too quickly are dropped.
        if (beFastItemClick()) {
            return;
        }
        // The first item, the total count, is not an activity entry, so tapping it does nothing.
        if (item instanceof ActivityItemEntity) {
            ActivityItemEntity activityItemEntity = (ActivityItemEntity) item;
            Bundle bundle = new Bundle();
            // The details screen gets the activity id under "value_1".
            bundle.putLong("value_1", activityItemEntity.getActivityId());
            JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), ActivityDetailsActivity.class, bundle);
        }
    }

    @Override
    protected void loadData(int page) {
        Fragment parent = getParentFragment();
        // A different parent, or none, gives an empty keyword rather than null.
        String key = parent instanceof SearchResultFragment ? ((SearchResultFragment) parent).getKeyWord() : "";
        RegionEntity regionEntity = AppContent.getInstance().getRegion();
        RegionEntity location = AppContent.getInstance().getLocation();
        // The type argument is null here, so results are not narrowed by activity type.
        NetService.getInstance().activityList(key, location.getLongitude(), location.getLatitude(), regionEntity.getAdCode(), null, page)
                .compose(this.<PageListEntity<ActivityItemEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<ActivityItemEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Ends the base loading state as a failure after the error message is
                        // shown.
                        loadingComplete(false, 100000);
                    }

                    @Override
                    protected void onResultNext(PageListEntity<ActivityItemEntity> data) {
                        // A refresh clears old results and stores the total element count as the
                        // first item, so it sits ahead of all entries.
                        if (1 == page) {
                            mItems.clear();
                            mItems.add(data.getTotalElements());
                        }
                        // Entries are appended after the count, or after earlier pages on later
                        // loads.
                        if (CommonUtil.isNotEmpty(data.getContent())) {
                            mItems.addAll(data.getContent());
                        }
                        // The total pages value lets the base class tell whether another page
                        // exists.
                        loadingComplete(true, data.getTotalPages());
                    }
                });
    }

    @Override
    protected void setDivider() {
        // Adds the divider only while a context exists.
        if (getContext() != null) {
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.black_divider)
                    .sizeResId(R.dimen.spacing_divider)
                    .marginResId(R.dimen.dp_15)
                    .build());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_search_activity;
    }
}
