/*
 * Lists videos published by the id given to newInstance. They are fetched page by page from
 * NetService.videoList into mItems and rendered by VideoListAdapter with horizontal dividers. init
 * restores the id from the "value_1" argument before the base init runs. Tapping a VideoItemEntity
 * opens VideoDetailsActivity with its video id under the same "value_1" key.
 */
package com.dorrerio.nirvana.car.uis.fragments.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.finalteam.rxgalleryfinal.ui.widget.HorizontalDividerItemDecoration;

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

public class MechanismVideoFragment extends BaseStateRefreshLoadingFragment<Object> implements LazyFragmentPagerAdapter.Laziable {
    /**
     * Stays 0 when the fragment has no arguments, and loadData sends that value.
     */
    private long publishId;

    @Override
    public void init(Bundle savedInstanceState) {
        if (getArguments() != null) {
            publishId = getArguments().getLong("value_1");
        }
        // The id is read before the base init so the field is set once the base class starts its
        // work.
        super.init(savedInstanceState);
    }

    public static MechanismVideoFragment newInstance(long publishId) {
        Bundle args = new Bundle();
        args.putLong("value_1", publishId);
        MechanismVideoFragment fragment = new MechanismVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(v, holder, item, position);
        // A fast tap that is rejected here has already passed through the base handler, so only
        // the navigation is skipped.
        if (beFastItemClick())
            return;
        // Items are typed Object, so anything other than a VideoItemEntity is ignored instead of
        // being cast.
        if (item instanceof VideoItemEntity) {
            VideoItemEntity videoItemEntity = (VideoItemEntity) item;
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", videoItemEntity.getVideoId());
            JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), VideoDetailsActivity.class, bundle);
        }
    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        return new VideoListAdapter(getActivity(), mItems);
    }

    @Override
    protected void loadData(int page) {
        // Both leading parameters are passed as null; only the publisher id and the page number
        // are supplied.
        NetService.getInstance().videoList(null, null, publishId, page)
                .compose(this.<PageListEntity<VideoItemEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<VideoItemEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Failure shows the display message and reports the load as failed with
                        // 1000.
                        loadingComplete(false, 1000);
                    }

                    @Override
                    protected void onResultNext(PageListEntity<VideoItemEntity> data) {
                        // Page 1 clears earlier results so a refresh does not duplicate them;
                        // later pages append.
                        if (page == 1) {
                            mItems.clear();
                        }
                        if (CommonUtil.isNotEmpty(data.getContent())) {
                            mItems.addAll(data.getContent());
                        }
                        // Reached even when the content is empty, passing the server's total page
                        // count on to the base class.
                        loadingComplete(true, data.getTotalPages());
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mechanism_video;
    }


    @Override
    protected void setDivider() {
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.black_divider)
                .sizeResId(R.dimen.spacing_divider)
                .marginResId(R.dimen.dp_15)
                .build());
    }
}
