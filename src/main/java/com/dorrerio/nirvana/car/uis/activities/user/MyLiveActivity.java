/*
 * Shows the user's live items as a paged list fetched from NetService.getMyLives and rendered by
 * RecommendAdapter over mItems. loadData(page) replaces the list on page 1 and appends on later
 * pages, then reports the total page count through loadingComplete. Tapping a LiveInfoEntity opens
 * LiveDetailActivity through JumpUtils.checkProfileOpen, with the item's id passed under the key
 * "value_1".
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.LiveInfoEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.live.LiveDetailActivity;
import com.dorrerio.nirvana.car.uis.adapters.RecommendAdapter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 直播
 */
public class MyLiveActivity extends BaseStateRefreshingLoadingActivity<Object> {
    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        // The adapter gets mItems, the same list loadData clears and fills, so the rows follow
        // that list.
        return new RecommendAdapter(this, mItems);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object value, int position) {
        super.onItemClick(view, holder, value, position);
        // A null item, or a tap that beFastItemClick reports as too quick after the last one, is
        // ignored.
        if (value == null || beFastItemClick()) {
            return;
        }
        // The list is typed Object, so items of any other type fall through and do nothing on tap.
        if (value instanceof LiveInfoEntity) {
            LiveInfoEntity entity = (LiveInfoEntity) value;
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", entity.getId());
            JumpUtils.getInstance().checkProfileOpen(this, LiveDetailActivity.class, bundle);
        }
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().getMyLives(page)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<LiveInfoEntity>>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // On failure the error text is shown and loadingComplete gets false, so
                        // the list keeps what it already had.
                        showToast(e.getDisplayMessage());
                        loadingComplete(false, 100000);
                    }

                    @Override
                    protected void onResultNext(PageListEntity<LiveInfoEntity> entity) {
                        // Page 1 means a fresh load, so old rows are dropped first; any other page
                        // appends to them.
                        if (1 == page) {
                            mItems.clear();
                        }
                        // An empty page adds nothing, but loadingComplete still runs so the
                        // loading state ends.
                        if (CommonUtil.isNotEmpty(entity.getContent())) {
                            mItems.addAll(entity.getContent());
                        }
                        loadingComplete(true, entity.getTotalPages());
                    }
                });
    }

    @Override
    protected void setDivider() {
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.black_divider)
                .sizeResId(R.dimen.spacing_divider)
                .marginResId(R.dimen.dp_15)
                .build());
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected String getTitleText() {
        return "直播";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_live;
    }
}
