/*
 * Shows the video results of a search as a paged single-column list. loadData takes the parent
 * SearchResultFragment's keyword and calls NetService.videoList, passing null for its two middle
 * filters. Page 1 resets mItems to the total result count followed by the videos; later pages only
 * append. Tapping a video passes its id and VideoDetailsActivity to JumpUtils.checkProfileOpen.
 */
package com.dorrerio.nirvana.car.uis.fragments.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.VideoItemEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;
import com.dorrerio.nirvana.car.uis.adapters.VideoListAdapter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyFragmentPagerAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class SearchVideoFragment extends BaseStateRefreshLoadingFragment<Object> implements LazyFragmentPagerAdapter.Laziable {

    public static SearchVideoFragment newInstance() {
        Bundle args = new Bundle();
        SearchVideoFragment fragment = new SearchVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        return new VideoListAdapter(getActivity(), mItems);
    }
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(view, holder, item, position);
        // Ignores a tap that arrives too soon after the last one.
        if (beFastItemClick()) {
            return;
        }
        // The total-count entry is not a VideoItemEntity, so tapping it does nothing.
        if (item instanceof VideoItemEntity){
            VideoItemEntity video=(VideoItemEntity)item;
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", video.getVideoId());
            // The video id goes under "value_1". The cast requires the host to be a BaseActivity
            // and throws otherwise.
            JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), VideoDetailsActivity.class, bundle);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_search_video;
    }

    @Override
    protected void loadData(final int page) {
        Fragment parentFragment = getParentFragment();
        String keyWord = "";
        // With no SearchResultFragment parent the keyword stays empty.
        if (parentFragment instanceof SearchResultFragment) {
            keyWord = ((SearchResultFragment) parentFragment).getKeyWord();
        }
        // Only the keyword and page are sent; both other filters are null.
        NetService.getInstance().videoList(keyWord, null, null, page)
                .compose(SearchVideoFragment.this.<PageListEntity<VideoItemEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<VideoItemEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Shows the error message, then reports a failed load to the base class.
                        loadingComplete(false, 100000);
                    }

                    @Override
                    protected void onResultNext(PageListEntity<VideoItemEntity> data) {
                        // A first-page result replaces the list, putting the total count at index
                        // 0 so the adapter can show it ahead of the videos.
                        if (1 == page) {
                            mItems.clear();
                            mItems.add(data.getTotalElements());
                        }
                        if (CommonUtil.isNotEmpty(data.getContent())) {
                            mItems.addAll(data.getContent());
                        }
                        // Passes the server's total page count with the success flag.
                        loadingComplete(true, data.getTotalPages());
                    }
                });
    }
    @Override
    protected void setDivider() {
        // When the fragment has no context no divider is added. With one, a line inset by the 15dp
        // dimension separates rows.
        if (getContext() != null)
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.black_divider).sizeResId(R.dimen.spacing_divider).marginResId(R.dimen.dp_15).build());
    }
}
