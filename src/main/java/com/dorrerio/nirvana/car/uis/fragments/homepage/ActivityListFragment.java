/*
 * Shows one page-by-page list of activities for the type string passed to newInstance. Each
 * request sends the current location's coordinates and the region's ad code. On page 1 the list is
 * reset, and when banners are returned they go in as a single first item. Later pages are
 * appended. Tapping an activity entry opens its details screen through JumpUtils.
 */
package com.dorrerio.nirvana.car.uis.fragments.homepage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.entities.ActivityItemEntity;
import com.dorrerio.nirvana.car.entities.ActivityListCache;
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

public class ActivityListFragment extends BaseStateRefreshLoadingFragment<Object> implements LazyFragmentPagerAdapter.Laziable {
    private String type;
    /**
     * Stores the type under "value_1"; init reads the same key back.
     */
    public static ActivityListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("value_1",type);
        ActivityListFragment fragment = new ActivityListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Read before super.init so that type is already set while the base class sets itself up.
        if(getArguments() != null){
            type = getArguments().getString("value_1");
        }
        super.init(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.framgent_activity_list;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        super.onItemClick(view, holder, o, position);
        // Taps that come too quickly after the previous one are dropped.
        if(beFastItemClick()){
            return;
        }
        // mItems mixes the banner list with activity entries; only entries open a details screen.
        if(o instanceof ActivityItemEntity){
            ActivityItemEntity activityItemEntity = (ActivityItemEntity) o;
            Bundle bundle = new Bundle();
            // The details screen receives the activity id under "value_1".
            bundle.putLong("value_1",activityItemEntity.getActivityId());
            JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), ActivityDetailsActivity.class,bundle);
        }

    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        return new ActivityListAdapter(getActivity(),mItems);
    }

    @Override
    protected void loadData(int page) {
        // The region supplies the ad code and the location supplies longitude and latitude; the
        // values come from AppContent and are not checked for null.
        RegionEntity regionEntity = AppContent.getInstance().getRegion();
        RegionEntity location = AppContent.getInstance().getLocation();
        NetService.getInstance().activityList(location.getLongitude(),location.getLatitude(),regionEntity.getAdCode(),type, page)
                .compose(this.<ActivityListCache>bindLifeCycle())
                .subscribe(new CustomApiCallback<ActivityListCache>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Tells the base class the load failed, so it can end its refresh or
                        // loading state.
                        loadingComplete(false,100000);
                    }

                    @Override
                    protected void onResultNext(ActivityListCache data) {
                        PageListEntity<ActivityItemEntity> activityListPageListEntity= data.getPageData();
                        // Page 1 is a refresh. Clearing first keeps the old rows from staying
                        // ahead of the new ones. The banner list is added as one object, so it
                        // takes a single position at index 0.
                        if (1 == page) {
                            mItems.clear();
                            if(CommonUtil.isNotEmpty(data.getBanners())){
                                 mItems.add(data.getBanners());
                            }
                        }
                        // An empty page adds nothing, but loadingComplete still runs so the
                        // loading state ends.
                        if(CommonUtil.isNotEmpty(activityListPageListEntity.getContent())){
                            mItems.addAll(activityListPageListEntity.getContent());
                        }
                        // Passes the server's total page count to the base class, which compares
                        // it against the page just loaded.
                        loadingComplete(true,activityListPageListEntity.getTotalPages());
                    }
                });
    }

    @Override
    protected void setDivider() {
        if (getContext() != null) {
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.black_divider)
                    .sizeResId(R.dimen.spacing_divider)
                    .marginResId(R.dimen.dp_15)
                    .build());
        }
    }
}
