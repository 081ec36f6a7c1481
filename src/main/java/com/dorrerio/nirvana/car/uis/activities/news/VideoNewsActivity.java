/*
 * Shows the details of one video news item: the news id comes from the launch intent, one request
 * loads the item and related videos, and the list puts the item first and the related videos after
 * it. The same response fills the publisher header and, shortly after, sets up the looping video
 * player. Collect, thumb and follow requests send the opposite of the current state and flip the
 * cached entity only on success. They share the operating flag, so only one of them is in flight
 * at a time. Share buttons reuse one lazily built dialog.
 */
package com.dorrerio.nirvana.car.uis.activities.news;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.google.gson.JsonElement;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.App;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.NewItemEntity;
import com.dorrerio.nirvana.car.entities.ShareInfoEntity;
import com.dorrerio.nirvana.car.entities.VideoNewsDetailsEntity;
import com.dorrerio.nirvana.car.entities.VideoNewsDetailsInfo;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.activity.MechanismHomeActivity;
import com.dorrerio.nirvana.car.uis.adapters.VideoNewsDetailsAdapter;
import com.dorrerio.nirvana.car.uis.dialogs.NormalShareDialog;
import com.dorrerio.nirvana.car.uis.widgets.jzvd.CustomDetailJzvd;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.product.library.social.BaseSharePramsProvider;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 视频资讯详情页面
 */
public class VideoNewsActivity extends BaseStateRefreshingLoadingActivity<Object> {
    /**
     * Filled by VideoNewsActivity_ViewBinding, which also routes avatar, name and follow clicks to
     * onViewClicked.
     */
    @BindView(R.id.jz_video)
    CustomDetailJzvd jzVideo;
    @BindView(R.id.img_publish_avatar)
    ImageView imgPublishAvatar;
    @BindView(R.id.tv_publish_name)
    TextView tvPublishName;
    @BindView(R.id.tv_publish_fans)
    TextView tvPublishFans;
    @BindView(R.id.tv_publish_follow)
    TextView tvPublishFollow;
    /**
     * Set when a play report is sent and cleared only if that report fails, so addPlayerNumber
     * reports at most one successful play per activity.
     */
    private boolean addPlaying;
    /**
     * Defaults to 0 when the intent has no "value_1" extra.
     */
    private long newsId;
    private NormalShareDialog shareDialog;
    private BaseSharePramsProvider<ShareInfoEntity> sharePramsProvider;
    /**
     * Shared by requestCollect, requestThumb and requestFollow; set before a request and cleared
     * in both callbacks, so a second action is dropped while one is pending.
     */
    private boolean operating;
    /**
     * Null until the first page loads; every click path checks it before use, and the request
     * callbacks change this same instance.
     */
    private VideoNewsDetailsEntity videoNewsDetails;

    @Override
    protected String getTitleText() {
        // newsId is assigned here, so loadData and the click handlers depend on getTitleText
        // having run first.
        newsId = getIntent().getLongExtra("value_1", 0);
        return "视频资讯";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Pull-to-refresh is disabled, so data arrives only through loadData.
        mLayoutRefresh.setEnabled(false);
        // Fires on every playback start; addPlayerNumber drops the repeats.
        jzVideo.setOnVideoStartListener(() -> addPlayerNumber(newsId));
        // The player's overlay buttons reach the same handlers as the buttons in the detail list
        // item.
        jzVideo.setOnOperateClickListener(new CustomDetailJzvd.OnOperateClickListener() {
            @Override
            public void onShareClick() {
                if (videoNewsDetails != null) {
                    showShareDialog(videoNewsDetails.getShareInfo());
                }
            }

            @Override
            public void onThumbClick() {
                // Unlike sharing, no null check is needed here because requestThumb does it.
                requestThumb(newsId, videoNewsDetails);
            }

            @Override
            public void onCollectClick() {
                requestCollect(newsId, videoNewsDetails);
            }
        });
    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        // The adapter gets the activity's mItems list, which loadData clears and refills.
        VideoNewsDetailsAdapter adapter = new VideoNewsDetailsAdapter(this, mItems);
        // The buttons inside the detail item are told apart by view id; other ids fall through and
        // are ignored.
        adapter.setOnOperateClickListener(v -> {
            switch (v.getId()) {
                case R.id.fl_collect:
                    requestCollect(newsId, videoNewsDetails);
                    break;
                case R.id.fl_share:
                    if (videoNewsDetails != null) {
                        showShareDialog(videoNewsDetails.getShareInfo());
                    }
                    break;
                case R.id.fl_thumb:
                    requestThumb(newsId, videoNewsDetails);
                    break;
            }
        });
        return adapter;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object item, int position) {
        super.onItemClick(view, viewHolder, item, position);
        if (item instanceof NewItemEntity) {
            // Only related-video rows open another news screen; tapping the detail row does
            // nothing more than the base class does.
            JumpUtils.getInstance().checkProfileOpenNews(this, ((NewItemEntity) item).getNewId(), Constants.NewTypeEnum.VIDEO.name());
        }
    }

    @Override
    protected void loadData(final int page) {
        // The page number is not sent, so every page repeats the same request; only page 1 changes
        // the list.
        NetService.getInstance().videoNewsInfo(newsId)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<VideoNewsDetailsInfo>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Tells the base class the load failed; the list keeps its previous
                        // contents.
                        loadingComplete(false, 1);
                    }

                    @Override
                    protected void onResultNext(VideoNewsDetailsInfo data) {
                        // On page 1 the list is rebuilt with the detail at position 0, which the
                        // notifyItemChanged(0) calls rely on, followed by any related videos.
                        if (1 == page) {
                            VideoNewsDetailsEntity videoNewsDetails = data.getVideoNewsDetails();
                            VideoNewsActivity.this.videoNewsDetails = videoNewsDetails;
                            mItems.clear();
                            if (videoNewsDetails != null) {
                                mItems.add(videoNewsDetails);
                            }
                            if (CommonUtil.isNotEmpty(data.getOtherVideoNews())) {
                                mItems.addAll(data.getOtherVideoNews());
                            }
                        }
                        // Reported as a success for every page, even though only page 1 adds
                        // items.
                        loadingComplete(true, 1);
                        // The header and player are refreshed only on page 1, after the list has
                        // been updated.
                        if (1 == page) {
                            updateStaticUI(data.getVideoNewsDetails());
                        }
                    }
                });
    }

    /**
     * Fills the publisher header and the player's thumb and collect states from the entity, then
     * schedules the player setup.
     */
    private void updateStaticUI(VideoNewsDetailsEntity videoNewsDetails) {
        GlideUtils.loadAvatarImage(this, videoNewsDetails.getAvatar(), imgPublishAvatar);
        tvPublishName.setText(CommonUtil.getNoneNullStr(videoNewsDetails.getPublishName()));
        updateFollowStatus(videoNewsDetails);
        updateThumbStatus(videoNewsDetails);
        updateCollectStatus(videoNewsDetails);
        // Posted to the player view with a 20 ms delay, so setup runs after this call and
        // loadingComplete have returned.
        jzVideo.postDelayed(() -> initVideoPlay(videoNewsDetails), 20);
    }

    private void updateCollectStatus(VideoNewsDetailsEntity videoNewsDetails) {
        jzVideo.setCollected(videoNewsDetails.isEnshrine());
    }

    private void updateThumbStatus(VideoNewsDetailsEntity videoNewsDetails) {
        jzVideo.setThumbed(videoNewsDetails.isLike());
    }

    private void updateFollowStatus(VideoNewsDetailsEntity videoNewsDetails) {
        tvPublishFollow.setSelected(videoNewsDetails.isFollowPublish());
        tvPublishFollow.setText(videoNewsDetails.isFollowPublish() ? "已关注" : "+ 关注");
        // For example, a fan count of 12 is shown as "粉丝数：" followed by what
        // CommonUtil.getNumberFormat makes of 12.
        tvPublishFans.setText(String.format("粉丝数：%s", CommonUtil.getNumberFormat(videoNewsDetails.getFansNumber())));
    }

    private void initVideoPlay(VideoNewsDetailsEntity videoNewsDetails) {
        // Any other player is released before this one is set up.
        Jzvd.releaseAllVideos();
        // The stream address goes through App.getProxyUrl, and the title goes to the player's data
        // source.
        JZDataSource jzDataSource = new JZDataSource(App.getProxyUrl(this, videoNewsDetails.getUrl()), videoNewsDetails.getTitle());
        jzDataSource.looping = true;
        jzVideo.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);
        GlideUtils.loadImage(this, videoNewsDetails.getCover(), false, jzVideo.posterImageView);
        // Only auto-start the first time a video is set up
        if (jzVideo.getTag() == null) {
            jzVideo.clickStart();
        }
        // Because the tag is never null after this, later setups (for example after a reload)
        // prepare the video without starting it.
        jzVideo.setTag(videoNewsDetails.getUrl());
    }

    @OnClick({R.id.img_publish_avatar, R.id.tv_publish_name, R.id.tv_publish_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_publish_avatar:
            case R.id.tv_publish_name:
                if (videoNewsDetails == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The publisher id is passed under "value_1", the same key this screen reads its
                // own id from.
                bundle.putLong("value_1", videoNewsDetails.getPublishId());
                startActivity(MechanismHomeActivity.class, bundle);
                break;
            case R.id.tv_publish_follow:
                if (videoNewsDetails != null) {
                    // Rapid repeated taps are ignored before requestFollow is reached, because
                    // requestFollow checks only the operating flag.
                    if (beFastClick()) {
                        return;
                    }
                    requestFollow(videoNewsDetails);
                }
                break;
        }
    }

    /**
     * Requests the opposite of the current collected state. On success the flag is flipped first,
     * and the count then moves by the new state: for example, uncollected with 5 becomes collected
     * with 6, and collected with 6 becomes uncollected with 5.
     */
    private void requestCollect(long id, VideoNewsDetailsEntity videoNewsDetails) {
        if (videoNewsDetails != null) {
            if (beFastClick()) {
                return;
            }
            // Also blocked while a thumb or follow request is pending, because all three share
            // this flag.
            if (operating) {
                return;
            }
            operating = true;
            showProgressDialog(R.string.wait);
            NetService.getInstance().collect(id, Constants.CollectionType.ARTICLE.name(), !videoNewsDetails.isEnshrine())
                    .compose(bindLifeCycle())
                    .subscribe(new CustomApiCallback<JsonElement>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                            hideProgress();
                            operating = false;
                        }

                        @Override
                        protected void onResultNext(JsonElement data) {
                            videoNewsDetails.setEnshrine(!videoNewsDetails.isEnshrine());
                            videoNewsDetails.setCollectNum(videoNewsDetails.getCollectNum() + (videoNewsDetails.isEnshrine() ? 1 : -1));
                            // Row 0 holds this same entity, so only the detail row is redrawn.
                            mAdapter.notifyItemChanged(0);
                            updateCollectStatus(videoNewsDetails);
                            hideProgress();
                            operating = false;
                        }
                    });
        }
    }

    /**
     * Works like requestCollect but for likes: for example, liked with thumbNo 10 becomes unliked
     * with 9 after the server call succeeds.
     */
    private void requestThumb(long id, VideoNewsDetailsEntity videoNewsDetails) {
        if (videoNewsDetails != null) {
            if (beFastClick()) {
                return;
            }
            if (operating) {
                return;
            }
            operating = true;
            showProgressDialog(R.string.wait);
            NetService.getInstance().thumb(id, Constants.CollectionType.ARTICLE.name(), !videoNewsDetails.isLike())
                    .compose(bindLifeCycle())
                    .subscribe(new CustomApiCallback<JsonElement>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                            hideProgress();
                            operating = false;
                        }

                        @Override
                        protected void onResultNext(JsonElement data) {
                            videoNewsDetails.setLike(!videoNewsDetails.isLike());
                            videoNewsDetails.setThumbNo(videoNewsDetails.getThumbNo() + (videoNewsDetails.isLike() ? 1 : -1));
                            mAdapter.notifyItemChanged(0);
                            updateThumbStatus(videoNewsDetails);
                            hideProgress();
                            operating = false;
                        }
                    });
        }
    }

    /**
     * Callers check for null and fast clicks first; this method guards only against overlap with
     * another pending request.
     */
    private void requestFollow(VideoNewsDetailsEntity videoNewsDetails) {
        if (operating) {
            return;
        }
        operating = true;
        showProgressDialog(R.string.wait);
        NetService.getInstance().changeFollow(videoNewsDetails.getPublishId(), !videoNewsDetails.isFollowPublish())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                        operating = false;
                    }

                    @Override
                    protected void onResultNext(JsonElement data) {
                        videoNewsDetails.setFollowPublish(!videoNewsDetails.isFollowPublish());
                        // For example, not following with 99 fans becomes following with 100 fans,
                        // and the header text is rebuilt.
                        videoNewsDetails.setFansNumber(videoNewsDetails.getFansNumber() + (videoNewsDetails.isFollowPublish() ? 1 : -1));
                        updateFollowStatus(videoNewsDetails);
                        hideProgress();
                        operating = false;
                    }
                });
    }

    /**
     * Does nothing for a null share entity. The dialog and its parameter provider are built on the
     * first call and then reused, so the later calls only swap in the new entity.
     */
    private void showShareDialog(ShareInfoEntity shareEntity) {
        if (shareEntity != null) {
            if (beFastClick()) {
                return;
            }
            if (shareDialog == null) {
                sharePramsProvider = new BaseSharePramsProvider<>(this);
                shareDialog = new NormalShareDialog(this, sharePramsProvider);
                shareDialog.setOnShareDismissListener(new NormalShareDialog.OnShareDismissListener() {
                    @Override
                    public void onShareSuccess() {
                        // The share is reported as type "NEWS". The result and errors are
                        // ignored, and the call is not bound to the lifecycle.
                        NetService.getInstance().shareSucceed(newsId, "NEWS")
                                .subscribe(result -> { }, error -> { });
                    }

                    @Override
                    public void onDismiss(boolean shared) {

                    }
                });
            }
            // The entity is replaced before every show, so the dialog always shares the current
            // item.
            sharePramsProvider.setShareEntity(shareEntity);
            shareDialog.show();
        }
    }

    private synchronized void addPlayerNumber(final long newId) {
        // One play is reported per visit. A failed report lets the next start try again.
        if (addPlaying)
            return;
        addPlaying = true;
        // Reported with collection type ARTICLE, like collect and thumb; a successful response is
        // not used.
        NetService.getInstance().videoPlay(newId, Constants.CollectionType.ARTICLE.name())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        addPlaying = false;
                    }

                    @Override
                    protected void onResultNext(JsonElement jsonElement) {
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_news;
    }

    @Override
    protected void setDivider() {
        // Dividers between list rows use the black divider colour, the standard divider thickness
        // and 15 dp margins.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.black_divider)
                .sizeResId(R.dimen.spacing_divider)
                .marginResId(R.dimen.dp_15)
                .build());
    }

    @Override
    protected void statusbarLightMode() {
        // The status bar is coloured black and light mode is turned off.
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.black));
        BarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All players are released when the screen leaves the foreground, and nothing here
        // restarts playback on return.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumes the back press itself, so the
        // activity is not closed in that case.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
