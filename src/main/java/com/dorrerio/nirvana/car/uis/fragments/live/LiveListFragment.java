/*
 * Pages the live list for one time bucket. The base fragment calls loadData with a page number,
 * and each result goes into mItems, which both the LiveListAdapter and the grid's span lookup
 * read. Page 1 clears the list first, so a refresh replaces it rather than appending. Tapping a
 * live item opens its detail screen through JumpUtils.checkProfileOpen, passing the item's id.
 */
package com.dorrerio.nirvana.car.uis.fragments.live;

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
 * One time tab of LiveFragment (a LiveTimeType name, sent as the list's timeType), shown as a
 * two-column grid.
 */
public class LiveListFragment extends BaseStateRefreshLoadingFragment<Object> implements LazyFragmentPagerAdapter.Laziable {
    /**
     * This stays null when the fragment has no arguments, and is then sent as a null timeType.
     */
    private String type;

    public static LiveListFragment newInstance(String type) {
        Bundle args = new Bundle();
        // init reads the type back under this same "value_1" key.
        args.putString("value_1", type);
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // type is read before super.init, so it is set for the first load started there.
        if (getArguments() != null) {
            type = getArguments().getString("value_1");
        }
        super.init(savedInstanceState);
    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        // The adapter is built over mItems itself, so changes loadData makes to mItems are what
        // the grid shows.
        return new LiveListAdapter(getActivity(), mItems);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(view, holder, item, position);
        // super.onItemClick always runs first; after that, nothing opens when beFastItemClick
        // returns true.
        if (beFastItemClick()) {
            return;
        }
        // The Integer header type in LiveListAdapter is not a LiveInfoEntity, so tapping it opens
        // nothing.
        if (item instanceof LiveInfoEntity) {
            Bundle bundle = new Bundle();
            // The detail screen receives the live id as a long under "value_1".
            bundle.putLong("value_1", ((LiveInfoEntity) item).getId());
            JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), LiveDetailActivity.class, bundle);
        }
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        // Items take one of the two columns; the footer after them spans both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, with 6 items, positions 0 to 5 take one column each and position 6,
                // past the end of mItems, takes both.
                return position < mItems.size() ? 1 : 2;
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected void loadData(int page) {
        // No keyword: the whole time bucket is listed.
        NetService.getInstance().getLiveList(null, type, page)
                .compose(this.<PageListEntity<LiveInfoEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<LiveInfoEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Passing false reports the failed load to the base class, and the items
                        // already loaded stay in the list.
                        loadingComplete(false, 100000);
                    }

                    @Override
                    protected void onResultNext(PageListEntity<LiveInfoEntity> data) {
                        // Only page 1 clears the list; every later page appends after the rows
                        // already shown.
                        if (page == 1) {
                            mItems.clear();
                        }
                        // Null or empty content adds nothing, but the load is still completed as a
                        // success.
                        if (CommonUtil.isNotEmpty(data.getContent())) {
                            mItems.addAll(data.getContent());
                        }
                        // The server's total page count is handed to the base class together with
                        // the success flag.
                        loadingComplete(true, data.getTotalPages());
                    }
                });
    }

    @Override
    protected void setDivider() {
        // The span count must match the grid in initLayoutManager.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(3), false));
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_live_list;
    }
}
