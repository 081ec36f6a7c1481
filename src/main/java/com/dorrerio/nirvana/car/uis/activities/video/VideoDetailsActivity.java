/*
 * Shows one video's details: a player, publisher info, title, rich-text intro and thumb, collect,
 * follow and share controls, loaded from NetService for the id in the "value_1" extra. loadData
 * stores the result in videoDetails, fills the views and schedules player setup. onResume and a
 * confirmed share reload the details again while isAllowPlay is false. Thumb, collect and follow
 * share the operating flag, so only one of those requests runs at a time, and each request flips
 * the local state and count only after the server confirms. The player's own share, thumb and
 * collect buttons feed into onViewClicked, so both sets of controls take the same path.
 */
package com.dorrerio.nirvana.car.uis.activities.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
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
import com.dorrerio.nirvana.car.entities.ShareInfoEntity;
import com.dorrerio.nirvana.car.entities.VideoDetailsEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.activity.MechanismHomeActivity;
import com.dorrerio.nirvana.car.uis.dialogs.NormalShareDialog;
import com.dorrerio.nirvana.car.uis.widgets.jzvd.CustomDetailJzvd;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.dorrerio.nirvana.car.utils.PictureSelectorUtil;
import com.dorrerio.nirvana.car.utils.RichTextUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.product.library.social.BaseSharePramsProvider;

public class VideoDetailsActivity extends BaseStateLoadingActivity implements RichTextUtil.OnWebImageClickListener {
    @BindView(R.id.jz_video)
    CustomDetailJzvd jzVideo;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.wv_intro)
    WebView wvIntro;
    @BindView(R.id.img_publish_avatar)
    ImageView imgPublishAvatar;
    @BindView(R.id.tv_publish_name)
    TextView tvPublishName;
    @BindView(R.id.tv_publish_follow)
    TextView tvPublishFollow;
    @BindView(R.id.tv_publish_fans)
    TextView tvPublishFans;
    @BindView(R.id.tv_thumb)
    TextView tvThumb;
    @BindView(R.id.fl_thumb)
    FrameLayout flThumb;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.fl_collect)
    FrameLayout flCollect;
    @BindView(R.id.fl_bought_tip)
    FrameLayout flBoughtTip;

    /**
     * Last loaded details. It is null until the first successful load, and onViewClicked ignores
     * every click until then.
     */
    private VideoDetailsEntity videoDetails;
    private long videoId;
    /**
     * Shared by requestCollect, requestThumb and requestFollow. While it is true, a tap on any of
     * the three is dropped. Both the success and error callbacks clear it.
     */
    private boolean operating;
    private NormalShareDialog shareDialog;
    private BaseSharePramsProvider<ShareInfoEntity> sharePramsProvider;
    @BindView(R.id.fl_share)
    FrameLayout flShare;

    @Override
    protected String getTitleText() {
        // videoId is set only here, from the "value_1" extra, and is 0 when the extra is absent.
        videoId = getIntent().getLongExtra("value_1", 0);
        return "视频详情";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each playback start asks to report a play, and addPlayerNumber decides whether one is
        // sent.
        jzVideo.setOnVideoStartListener(() -> addPlayerNumber(videoId));
        // Passes the matching page view to onViewClicked, so the switch there picks the same case
        // as a tap on the page's own button.
        jzVideo.setOnOperateClickListener(new CustomDetailJzvd.OnOperateClickListener() {
            @Override
            public void onShareClick() {
                onViewClicked(flShare);
            }

            @Override
            public void onThumbClick() {
                onViewClicked(flThumb);
            }

            @Override
            public void onCollectClick() {
                onViewClicked(flCollect);
            }
        });

    }

    /**
     * True once a play report has been sent or is in flight. Only an error resets it.
     */
    private boolean addPlaying;

    private synchronized void addPlayerNumber(long id) {
        // One play is reported per visit. A failed report lets the next start try again.
        if (addPlaying)
            return;
        addPlaying = true;
        // The flag is set before the request goes out, so starts that arrive while it is pending
        // send nothing.
        NetService.getInstance().videoPlay(id, Constants.CollectionType.VIDEO.name())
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
    protected void loadData() {
        NetService.getInstance().videoDetails(videoId).compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<VideoDetailsEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateTip.ERROR);
                        // After a failed load nothing can be set up, so any running player is
                        // released.
                        Jzvd.releaseAllVideos();
                    }

                    @Override
                    protected void onResultNext(VideoDetailsEntity videoDetailsEntity) {
                        videoDetails = videoDetailsEntity;
                        // Player setup is posted 20 ms ahead on the player's queue, so it runs
                        // after this callback has filled the rest of the page.
                        jzVideo.postDelayed(() -> initVideoPlay(videoDetailsEntity), 20);
                        GlideUtils.loadAvatarImage(VideoDetailsActivity.this, videoDetailsEntity.getAvatar(), imgPublishAvatar);
                        tvPublishName.setText(CommonUtil.getNoneNullStr(videoDetailsEntity.getPublishName()));
                        updateFollowStatus(videoDetailsEntity);
                        tvName.setText(CommonUtil.getNoneNullStr(videoDetailsEntity.getTitle()));
                        updateThumbStatus(videoDetailsEntity);
                        updateCollectStatus(videoDetailsEntity);
                        // Images tapped inside the intro WebView come back through
                        // onWebImageClick, because this activity is passed as the listener.
                        RichTextUtil.setRichText(VideoDetailsActivity.this, nsv, wvIntro, videoDetailsEntity.getIntro(), VideoDetailsActivity.this);
                        loadingComplete(StateTip.CONTENT);
                    }
                });
    }

    private void initVideoPlay(VideoDetailsEntity videoDetailsEntity) {
        // The bought tip is visible exactly when the video is not allowed to play.
        flBoughtTip.setVisibility(videoDetailsEntity.isAllowPlay() ? View.GONE : View.VISIBLE);
        // Any other player is released before this one is set up again.
        Jzvd.releaseAllVideos();

        // The URL is passed through App.getProxyUrl, and looping makes playback restart at the
        // end.
        JZDataSource dataSource = new JZDataSource(App.getProxyUrl(VideoDetailsActivity.this, videoDetailsEntity.getUrl()),
                videoDetailsEntity.getTitle());
        dataSource.looping = true;
        jzVideo.setUp(dataSource, Jzvd.SCREEN_NORMAL);
        GlideUtils.loadImage(VideoDetailsActivity.this, videoDetailsEntity.getCover(), false, jzVideo.posterImageView);

        if (videoDetailsEntity.isAllowPlay()) {
            // The tag records that autoplay has already been triggered once. While it is non-null,
            // later setups load the poster without starting playback.
            if (jzVideo.getTag() == null)
                jzVideo.clickStart();
            jzVideo.setTag(videoDetailsEntity.getUrl());
        } else
            GlideUtils.loadImage(VideoDetailsActivity.this, videoDetailsEntity.getCover(), false, imgCover);
    }

    private void updateCollectStatus(VideoDetailsEntity videoDetailsEntity) {
        // isEnshrine drives the selected state of both the label and its container, plus the
        // player's collect button, so page and player stay in step.
        tvCollect.setSelected(videoDetailsEntity.isEnshrine());
        flCollect.setSelected(videoDetailsEntity.isEnshrine());
        tvCollect.setText(CommonUtil.getNumberFormat(videoDetailsEntity.getCollectNum()));
        jzVideo.setCollected(videoDetailsEntity.isEnshrine());
    }

    private void updateThumbStatus(VideoDetailsEntity videoDetailsEntity) {
        tvThumb.setSelected(videoDetailsEntity.isThumb());
        flThumb.setSelected(videoDetailsEntity.isThumb());
        tvThumb.setText(CommonUtil.getNumberFormat(videoDetailsEntity.getThumbNo()));
        jzVideo.setThumbed(videoDetailsEntity.isThumb());
    }

    private void updateFollowStatus(VideoDetailsEntity videoDetailsEntity) {
        // One flag sets both the selected style and the label: "已关注" when following, "+ 关注"
        // otherwise.
        tvPublishFollow.setSelected(videoDetailsEntity.isFollowPublish());
        tvPublishFollow.setText(videoDetailsEntity.isFollowPublish() ? "已关注" : "+ 关注");
        tvPublishFans.setText(String.format("粉丝数：%s", CommonUtil.getNumberFormat(videoDetailsEntity.getFansNum())));
    }

    @OnClick({R.id.tv_bought, R.id.fl_question, R.id.fl_collect, R.id.img_publish_avatar, R.id.tv_publish_name, R.id.tv_publish_follow, R.id.fl_thumb, R.id.fl_share})
    public void onViewClicked(View view) {
        // Clicks are ignored before the details load and when beFastClick reports a rapid repeat.
        if (videoDetails == null || beFastClick())
            return;
        switch (view.getId()) {
            // The purchase and question pages get the video id under "value_1", the key this
            // activity reads its own id from, and open through checkProfileOpen.
            case R.id.tv_bought:
                Bundle bundle = new Bundle();
                bundle.putLong("value_1", videoId);
                JumpUtils.getInstance().checkProfileOpen(this, VideoBoughtActivity.class, bundle);
                return;
            case R.id.fl_question:
                bundle = new Bundle();
                bundle.putLong("value_1", videoId);
                JumpUtils.getInstance().checkProfileOpen(this, VideoQuestionActivity.class, bundle);
                return;
            case R.id.fl_collect:
                requestCollect(videoDetails);
                break;
            case R.id.fl_share:
                showShareDialog(videoDetails.getShareInfo());
                break;
            // The avatar and the name both open the publisher's home, passing the publisher id
            // rather than the video id.
            case R.id.img_publish_avatar:
            case R.id.tv_publish_name:
                bundle = new Bundle();
                bundle.putLong("value_1", videoDetails.getPublishId());
                startActivity(MechanismHomeActivity.class, bundle);
                return;
            case R.id.tv_publish_follow:
                requestFollow(videoDetails);
                break;
            case R.id.fl_thumb:
                requestThumb(videoDetails);
                break;
        }

    }

    private void showShareDialog(ShareInfoEntity shareInfo) {
        // Without share info the click does nothing, and the share button stays enabled.
        if (shareInfo == null)
            return;
        // The dialog and its params provider are built on first use and reused afterwards; only
        // the provider's share entity is replaced on each call.
        if (shareDialog == null) {
            sharePramsProvider = new BaseSharePramsProvider<>(this);
            shareDialog = new NormalShareDialog(this, sharePramsProvider);
            shareDialog.setOnShareDismissListener(new NormalShareDialog.OnShareDismissListener() {
                @Override
                public void onDismiss(boolean share) {
                    if (flShare != null) {
                        flShare.setEnabled(true);
                    }
                }

                @Override
                public void onShareSuccess() {
                    onVideoShareSuccess();
                }
            });
        }

        // The share button stays disabled while the dialog is up; onDismiss re-enables it.
        flShare.setEnabled(false);
        sharePramsProvider.setShareEntity(shareInfo);
        shareDialog.show();
    }

    private void onVideoShareSuccess() {
        NetService.getInstance().shareSucceed(videoId, Constants.CollectionType.VIDEO.name())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    protected void onResultNext(JsonElement jsonElement) {
                        // When the current video is locked, a confirmed share triggers a reload so
                        // the new isAllowPlay value takes effect.
                        if (videoDetails != null && !videoDetails.isAllowPlay()) {
                            loadData();
                        }
                    }
                });
    }


    private void requestCollect(VideoDetailsEntity videoDetails) {
        if (operating)
            return;
        operating = true;
        showProgressDialog(R.string.wait);
        // The request asks for the opposite of the current state: with isEnshrine false it sends
        // collect(id, "VIDEO", true).
        NetService.getInstance().collect(videoDetails.getVideoId(), Constants.CollectionType.VIDEO.name(),
                !videoDetails.isEnshrine()).compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                        operating = false;
                    }

                    @Override
                    protected void onResultNext(JsonElement jsonElement) {
                        videoDetails.setEnshrine(!videoDetails.isEnshrine());
                        // The count moves after the flip. For example, 12 becomes 13 when the
                        // video becomes collected and drops back to 12 when it is un-collected.
                        videoDetails.setCollectNum(videoDetails.getCollectNum() + (!videoDetails.isEnshrine() ? -1 : 1));
                        updateCollectStatus(videoDetails);
                        hideProgress();
                        operating = false;
                    }
                });
    }

    private void requestThumb(VideoDetailsEntity videoDetails) {
        if (operating)
            return;
        operating = true;
        showProgressDialog(R.string.wait);
        // Works like requestCollect, using the thumb flag and thumbNo.
        NetService.getInstance().thumb(videoDetails.getVideoId(), Constants.CollectionType.VIDEO.name(),
                !videoDetails.isThumb()).compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                        operating = false;
                    }

                    @Override
                    protected void onResultNext(JsonElement jsonElement) {
                        videoDetails.setThumb(!videoDetails.isThumb());
                        // Turning a thumb on adds one to thumbNo, and turning it off subtracts
                        // one.
                        videoDetails.setThumbNo(videoDetails.getThumbNo() + (!videoDetails.isThumb() ? -1 : 1));
                        updateThumbStatus(videoDetails);
                        hideProgress();
                        operating = false;
                    }
                });
    }

    private void requestFollow(VideoDetailsEntity videoDetails) {
        if (operating)
            return;
        operating = true;
        showProgressDialog(R.string.wait);
        // The follow targets the publisher id, not the video id.
        NetService.getInstance().changeFollow(videoDetails.getPublishId(), !videoDetails.isFollowPublish())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                        operating = false;
                    }

                    @Override
                    protected void onResultNext(JsonElement jsonElement) {
                        videoDetails.setFollowPublish(!videoDetails.isFollowPublish());
                        // fansNum follows the new follow state. For example, 100 becomes 101 on
                        // follow and 99 on unfollow.
                        videoDetails.setFansNum(videoDetails.getFansNum() + (!videoDetails.isFollowPublish() ? -1 : 1));
                        updateFollowStatus(videoDetails);
                        hideProgress();
                        operating = false;
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_details;
    }


    @Override
    public void onWebImageClick(String imgUrl) {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        // The rectangle has zero size at the screen centre; for a 1080×1920 screen it is (540,
        // 960, 540, 960).
        PictureSelectorUtil.showPicturePreviewSingle(this, imgUrl,
                new Rect(screenWidth / 2, screenHeight / 2, screenWidth / 2, screenHeight / 2));
    }

    @Override
    protected void statusbarLightMode() {
        // Sets the status bar to black and turns off light status-bar mode.
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.black));
        BarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A locked video is reloaded on every resume, so a change in its play permission shows up
        // without reopening the page.
        if (videoDetails != null && !videoDetails.isAllowPlay()) {
            loadData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback never continues in the background, because all players are released whenever
        // the activity pauses.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Jzvd gets the back press first. When it reports handling the press, the activity is not
        // finished.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
