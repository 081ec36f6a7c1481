/*
 * Lists the user's purchased videos page by page, 30 per request, with title, publisher, duration,
 * expiry countdown, publish time, favourite count and a rounded cover for each row. Each row's
 * body, share button and buy button share one click listener, and onItemClick branches on the
 * clicked view's id: open VideoDetailsActivity, show the share dialog, or open
 * VideoBoughtActivity, each with the video id under "value_1". The share dialog and its params
 * provider are built together on the first share and reused afterwards. showShareDialog stores
 * shareVideoId and the provider's entity before each show(), and the dialog's success listener
 * reads shareVideoId. Every resume after the first reloads the list through onfresh.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.finalteam.rxgalleryfinal.ui.widget.HorizontalDividerItemDecoration;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.MvInfoEntity;
import com.dorrerio.nirvana.car.entities.MyMvResultEntity;
import com.dorrerio.nirvana.car.entities.ShareInfoEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.video.VideoBoughtActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;
import com.dorrerio.nirvana.car.uis.dialogs.NormalShareDialog;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.TimeUtil;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.product.library.social.BaseSharePramsProvider;

/**
 * 我的MV
 */
public class MyMvActivity extends BaseStateRefreshingLoadingActivity<MvInfoEntity> {
    /**
     * Null until the first share tap, then kept and reused for every later share.
     */
    private NormalShareDialog shareDialog;
    private BaseSharePramsProvider<ShareInfoEntity> sharePramsProvider;
    /** The video of the share that the dialog shows now; the listener, built once, reports this one. */
    private long shareVideoId;
    /**
     * Makes onResume skip its first call, so only later resumes reload the list.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected String getTitleText() {
        return "已购视频";
    }

    @Override
    protected MultiItemTypeAdapter<MvInfoEntity> getAdapter() {
        return new BaseAdapter<MvInfoEntity>(this, R.layout.layout_item_mv, mItems) {
            @Override
            protected void convert(CommonHolder holder, MvInfoEntity entity, int position) {
                holder.setText(R.id.tv_title, entity.getTitle());
                holder.setText(R.id.tv_genre, entity.getPublish());
                // The duration is formatted by TimeUtil.getTimeDuration; the expiry line below
                // turns the countdown into text with CommonUtil.getCountDownToString.
                holder.setText(R.id.tv_duration, TimeUtil.getTimeDuration(entity.getDuration()));
                holder.setText(R.id.tv_end_time, String.format("到期时间:%s",
                        CommonUtil.getCountDownToString(entity.getCountDown())));
                holder.setText(R.id.tv_mv_time, TimeUtil.getRecentlyTime(entity.getPublishTime()));
                holder.setText(R.id.tv_likes, CommonUtil.getNumberFormat(entity.getEnshrineNo()));
                holder.setRoundImage(R.id.img_cover, entity.getCoverUrl(), 4, false);
                // The position is the one passed to convert when the row was bound; it is checked
                // against mItems when clicked, and an out-of-range position is reported with a
                // null item.
                View.OnClickListener onClickListener = view -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, holder, position >= 0
                                && position < mItems.size() ? mItems.get(position) : null, position);
                    }
                };
                // All three views route to onItemClick, which tells them apart by view.getId().
                holder.setOnClickListener(R.id.cl_item, onClickListener);
                holder.setOnClickListener(R.id.tv_share, onClickListener);
                holder.setOnClickListener(R.id.tv_buy_now, onClickListener);
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, MvInfoEntity value, int position) {
        super.onItemClick(view, holder, value, position);
        // Only a too-quick repeat tap is filtered here before the branch on the clicked view.
        if (beFastItemClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.cl_item:
                Bundle itemBundle = new Bundle();
                itemBundle.putLong("value_1", value.getVideoId());
                JumpUtils.getInstance().checkProfileOpen(this, VideoDetailsActivity.class, itemBundle);
                break;
            case R.id.tv_share:
                // The share needs both the entity for the dialog and the video id for reporting a
                // successful share.
                showShareDialog(value.getShareInfo(), value.getVideoId());
                break;
            case R.id.tv_buy_now:
                Bundle bundle = new Bundle();
                bundle.putLong("value_1", value.getVideoId());
                startActivity(VideoBoughtActivity.class, bundle);
                break;
        }
    }

    private void showShareDialog(ShareInfoEntity shareInfo, long id) {
        // Items without share info open no dialog.
        if (null == shareInfo) {
            return;
        }
        // The provider and dialog are created in the same branch, so after the first call both are
        // non-null and the listener is registered only once.
        if (null == shareDialog) {
            sharePramsProvider = new BaseSharePramsProvider<>(this);
            shareDialog = new NormalShareDialog(this, sharePramsProvider);
            shareDialog.setOnShareDismissListener(new NormalShareDialog.OnShareDismissListener() {
                @Override
                public void onDismiss(boolean isShared) {

                }

                @Override
                public void onShareSuccess() {
                    // Reports the share to the server as type "VIDEO". The result and errors are
                    // ignored, and the call is not tied to the activity lifecycle.
                    NetService.getInstance().shareSucceed(shareVideoId, "VIDEO").subscribe(result -> { }, error -> { });
                }
            });
        }
        // The entity and id have to be set before show() so the dialog shares and reports the item
        // that was tapped, not the previous one.
        shareVideoId = id;
        sharePramsProvider.setShareEntity(shareInfo);
        shareDialog.show();
    }

    @Override
    protected void loadData(int page) {
        // Asks for page `page` with 30 items per page.
        NetService.getInstance().getMyMvList(page, 30)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<MyMvResultEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // On failure the message is shown and loadingComplete gets false; the
                        // existing rows stay.
                        showToast(e.getDisplayMessage());
                        loadingComplete(false, 10000);
                    }

                    @Override
                    protected void onResultNext(MyMvResultEntity entity) {
                        // A first-page load replaces the list; later pages are appended.
                        if (page == 1) {
                            mItems.clear();
                        }
                        if (CommonUtil.isNotEmpty(entity.getContent())) {
                            mItems.addAll(entity.getContent());
                        }
                        // The total page count comes from the response even when the page had no
                        // content.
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
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag; each one after it calls onfresh.
        if (isFirstLoad) {
            isFirstLoad = false;
        } else {
            onfresh();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_mv;
    }
}
