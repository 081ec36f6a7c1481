/*
 * Pages one video category. loadData asks NetService.videoList for a page and fills mItems, which
 * VideoListAdapter shows as an optional banner list followed by VideoItemEntity rows. Because the
 * list holds two kinds of item, the click handler checks the class before opening the detail
 * screen by video id. Rows are separated by a horizontal divider.
 */
package com.dorrerio.nirvana.car.uis.fragments.video;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.VideoItemEntity;
import com.dorrerio.nirvana.car.entities.VideoListCache;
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

/**
 * One video category tab of VideoFragment. Page 1 also carries the category's banners as a single
 * leading item.
 */
public class VideoListFragment extends BaseStateRefreshLoadingFragment<Object> implements LazyFragmentPagerAdapter.Laziable {
    /**
     * This stays null when the fragment has no arguments, and is then passed to videoList as null.
     */
    private String type;

    public static VideoListFragment newInstance(String type) {
        Bundle args = new Bundle();
        // init reads the type back under this same "value_1" key.
        args.putString("value_1", type);
        VideoListFragment fragment = new VideoListFragment();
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
        // The adapter is built over mItems itself, so what loadData puts in mItems is what the
        // list shows.
        return new VideoListAdapter(getActivity(), mItems);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(view, holder, item, position);
        // super.onItemClick always runs first; after that, nothing opens when beFastItemClick
        // returns true.
        if (beFastItemClick()) {
            return;
        }
        // The banner row handles its own taps; only video rows open the detail screen.
        if (item instanceof VideoItemEntity) {
            Bundle bundle = new Bundle();
            // The detail screen receives getVideoId as a long under "value_1".
            bundle.putLong("value_1", ((VideoItemEntity) item).getVideoId());
            JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), VideoDetailsActivity.class, bundle);
        }
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().videoList(type, page)
                .compose(this.<VideoListCache>bindLifeCycle())
                .subscribe(new CustomApiCallback<VideoListCache>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Passing false reports the failed load to the base class, and the rows
                        // already loaded stay in the list.
                        loadingComplete(false, 100000);
                    }

                    @Override
                    protected void onResultNext(VideoListCache data) {
                        // Page 1 replaces the list; its banners, when present, go in as one
                        // list-typed row at index 0.
                        if (1 == page) {
                            mItems.clear();
                            // When page 1 has no banners, no banner row is added and the first
                            // video sits at index 0.
                            if (CommonUtil.isNotEmpty(data.getBanners())) {
                                mItems.add(data.getBanners());
                            }
                        }
                        // The page's videos follow the banner row; on later pages they are
                        // appended after the rows already there.
                        PageListEntity<VideoItemEntity> pageData = data.getPageData();
                        if (CommonUtil.isNotEmpty(pageData.getContent())) {
                            mItems.addAll(pageData.getContent());
                        }
                        // The total page count comes from the video page, not from the banners,
                        // and is handed to the base class with success.
                        loadingComplete(true, pageData.getTotalPages());
                    }
                });
    }

    @Override
    protected void setDivider() {
        // getContext is null while the fragment is detached; no divider is added in that case.
        if (getContext() != null) {
            // The divider uses the black_divider colour and spacing_divider thickness, and is
            // inset by the dp_15 dimension.
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.black_divider)
                    .sizeResId(R.dimen.spacing_divider)
                    .marginResId(R.dimen.dp_15)
                    .build());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_video_list;
    }
}
