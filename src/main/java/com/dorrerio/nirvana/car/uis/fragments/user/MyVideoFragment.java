/*
 * Shows a paged video list from NetService.getMyVideoList, which takes only the page number, using
 * VideoListAdapter over mItems. Replies for page 1 replace the list and later pages extend it.
 * Tapping a VideoItemEntity opens VideoDetailsActivity with its video id under "value_1".
 */
package com.dorrerio.nirvana.car.uis.fragments.user;

import android.os.Bundle;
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

/**
 * The list is typed Object, so the click handler has to check each item's type before using it.
 */
public class MyVideoFragment extends BaseStateRefreshLoadingFragment<Object> implements LazyFragmentPagerAdapter.Laziable {
    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        // VideoListAdapter is bound to mItems, so changes made in loadData are what it displays.
        return new VideoListAdapter(getActivity(), mItems);
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(v, holder, item, position);
        // A tap that beFastItemClick rejects stops here after the base handler has already run.
        if (beFastItemClick())
            return;
        // Items that are not VideoItemEntity are ignored rather than cast.
        if (item instanceof VideoItemEntity) {
            VideoItemEntity videoItem = (VideoItemEntity) item;
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", videoItem.getVideoId());
            JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), VideoDetailsActivity.class, bundle);
        }
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().getMyVideoList(page)
                .compose(this.<PageListEntity<VideoItemEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<VideoItemEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Failure toasts the display message and reports the load as failed with
                        // 1000.
                        loadingComplete(false, 1000);
                    }

                    @Override
                    protected void onResultNext(PageListEntity<VideoItemEntity> data) {
                        // Page 1 clears the previous results; later pages are added after them.
                        if (page == 1) {
                            mItems.clear();
                        }
                        if (CommonUtil.isNotEmpty(data.getContent())) {
                            mItems.addAll(data.getContent());
                        }
                        // Called for every successful reply, even without content, with the
                        // server's total page count.
                        loadingComplete(true, data.getTotalPages());
                    }
                });
    }

    @Override
    protected void setDivider() {
        // With no context attached the decoration is not added and rows have no dividers.
        if (getContext() != null)
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.black_divider)
                    .sizeResId(R.dimen.spacing_divider)
                    .marginResId(R.dimen.dp_15)
                    .build());
    }

    @Override
    public int getContentViewId() {
        // This is the same layout resource that MyArticleFragment uses.
        return R.layout.fragment_my_artical;
    }
}
