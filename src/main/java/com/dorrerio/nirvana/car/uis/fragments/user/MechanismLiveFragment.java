/*
 * Shows the live sessions of the publisher whose id is passed to newInstance, in a two-column
 * grid. init restores the id from the "value_1" argument before the base init. loadData fetches
 * pages from NetService.mechanismLiveList into the untyped mItems list that LiveListAdapter
 * renders. initLayoutManager sizes grid cells from that same list. Taps on LiveInfoEntity items
 * open LiveDetailActivity with the session id.
 */
package com.dorrerio.nirvana.car.uis.fragments.user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.LiveInfoEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.live.LiveDetailActivity;
import com.dorrerio.nirvana.car.uis.adapters.LiveListAdapter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.GridSpacingItemDecoration;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyFragmentPagerAdapter;

/**
 * The list is typed Object, so the adapter and the click handler take items of any type; loadData
 * only adds LiveInfoEntity values.
 */
public class MechanismLiveFragment extends BaseStateRefreshLoadingFragment<Object> implements LazyFragmentPagerAdapter.Laziable {

    /**
     * Stays 0 without arguments, and mechanismLiveList receives that value.
     */
    private long publishId;

    @Override
    public void init(Bundle savedInstanceState) {
        if (getArguments() != null) {
            publishId = getArguments().getLong("value_1");
        }
        // publishId is set before the base init so it already holds the argument when the base
        // class initializes.
        super.init(savedInstanceState);
    }

    public static MechanismLiveFragment newInstance(long publishId) {
        Bundle args = new Bundle();
        args.putLong("value_1", publishId);
        MechanismLiveFragment fragment = new MechanismLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        // LiveListAdapter shares mItems, so the page merges in loadData are what the grid draws.
        return new LiveListAdapter(getActivity(), mItems);
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(v, holder, item, position);
        if (beFastItemClick())
            return;
        // The type is checked first, so a tap on an item that is not a LiveInfoEntity does nothing
        // instead of failing the cast.
        if (item instanceof LiveInfoEntity) {
            LiveInfoEntity liveInfoEntity = (LiveInfoEntity) item;
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", liveInfoEntity.getId());
            JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), LiveDetailActivity.class, bundle);
        }
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        // The 2 here is the column count that getSpanSize and setDivider both assume.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions backed by an item take one of the two columns, and any other position
                // fills the whole row. With 5 items, positions 0 to 4 pair into rows of two and
                // position 5 spans both columns.
                if (position >= 0 && position < mItems.size()) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().mechanismLiveList(publishId, page)
                .compose(this.<PageListEntity<LiveInfoEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<LiveInfoEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // On failure the display message is shown and the load is reported as
                        // failed with 1000.
                        loadingComplete(false, 1000);
                    }

                    @Override
                    protected void onResultNext(PageListEntity<LiveInfoEntity> data) {
                        // Page 1 replaces the grid contents and later pages append, which also
                        // moves the full-width boundary used by getSpanSize.
                        if (page == 1) {
                            mItems.clear();
                        }
                        if (CommonUtil.isNotEmpty(data.getContent())) {
                            mItems.addAll(data.getContent());
                        }
                        // Success is reported with the server's total pages even when no content
                        // came back.
                        loadingComplete(true, data.getTotalPages());
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mechanism_live;
    }

    @Override
    protected void setDivider() {
        // The spacing decoration is given 2 columns to match initLayoutManager, with 3 dp
        // converted to pixels for the current screen.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                ScreenUtil.dp2px(3), false));
    }
}
