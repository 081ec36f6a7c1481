/*
 * Shows the live-stream results of a search as a paged two-column grid. loadData takes the keyword
 * from the parent SearchResultFragment, asks NetService for live streams and fills mItems. Page 1
 * starts the list with the total result count, then appends that page's streams. The span lookup
 * lets that count row fill the full width, while each stream takes one column. Tapping a stream
 * opens its detail screen.
 */
package com.dorrerio.nirvana.car.uis.fragments.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyFragmentPagerAdapter;

public class SearchLiveFragment extends BaseStateRefreshLoadingFragment<Object> implements LazyFragmentPagerAdapter.Laziable {
    public static SearchLiveFragment newInstance() {
        Bundle args = new Bundle();
        SearchLiveFragment fragment = new SearchLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        return new LiveListAdapter(getActivity(), mItems);
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        // Two spans per row: a stream takes one span, so two streams share a row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only LiveInfoEntity items take one span; the total-count entry and any
                // out-of-range position take both. Example: position 0 holds the count and gets 2,
                // while positions 1 and 2 hold streams and get 1 each, so they sit side by side.
                if (position >= 0 && position < mItems.size()){
                    if (mItems.get(position) instanceof LiveInfoEntity){
                        return 1;
                    }
                }
                return 2;
            }
        });
        return manager;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(view, holder, item, position);
        // Taps that follow too closely on an earlier tap are ignored, so only one detail screen
        // opens.
        if (beFastItemClick()) {
            return;
        }
        // The total-count entry is not a LiveInfoEntity, so tapping it does nothing.
        if (item instanceof LiveInfoEntity){
            LiveInfoEntity live=(LiveInfoEntity)item;
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", live.getId());
            startActivity(LiveDetailActivity.class, bundle);
        }
    }

    public int getContentViewId() {
        return R.layout.fragment_search_live;
    }

    @Override
    protected void loadData(final int page) {
        // Outside a SearchResultFragment the keyword stays empty and the search runs without it.
        Fragment parentFragment = getParentFragment();
        String keyWord = "";
        if (parentFragment instanceof SearchResultFragment) {
            keyWord = ((SearchResultFragment) parentFragment).getKeyWord();
        }
        NetService.getInstance().getLiveList(keyWord, null, page)
                .compose(SearchLiveFragment.this.<PageListEntity<LiveInfoEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<LiveInfoEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Shows the error, then tells the base class this load failed.
                        loadingComplete(false, 100000);
                    }

                    @Override
                    protected void onResultNext(PageListEntity<LiveInfoEntity> data) {
                        // A first-page load replaces the whole list. Index 0 then holds the total
                        // count, and the adapter and span lookup treat it apart from the streams.
                        if (1 == page) {
                            mItems.clear();
                            mItems.add(data.getTotalElements());
                        }
                        if (CommonUtil.isNotEmpty(data.getContent())) {
                            mItems.addAll(data.getContent());
                        }
                        // Passes the server's page count to the base class along with the success
                        // flag.
                        loadingComplete(true, data.getTotalPages());
                    }
                });
    }
    @Override
    protected void setDivider() {
        // Spacing for the two-column grid, 3dp wide.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(3), false, true));
    }
}
