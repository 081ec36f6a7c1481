/*
 * Loads one live broadcast's details by the id passed in the intent and fills the title, counters,
 * cover banner, rich-text intro and action buttons from the result. onRefresh fetches the entity
 * and initUIView renders it. The stored liveDetailEntity is what the click, subscribe, share and
 * calendar code read later, so taps before the first successful load are ignored. Subscribing runs
 * through a confirmation dialog, a network call and a local re-render with the count raised, then
 * asks for calendar permissions to add a reminder. After the first resume, each return to the
 * screen reloads the data when a token is present.
 */
package com.dorrerio.nirvana.car.uis.activities.live;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.google.gson.JsonElement;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.BannerEntity;
import com.dorrerio.nirvana.car.entities.LiveDetailEntity;
import com.dorrerio.nirvana.car.entities.ShareInfoEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.Net;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;
import com.dorrerio.nirvana.car.uis.adapters.BannerAdapter;
import com.dorrerio.nirvana.car.uis.dialogs.NormalShareDialog;
import com.dorrerio.nirvana.car.uis.widgets.viewpager.AutoScrollViewPager;
import com.dorrerio.nirvana.car.uis.widgets.viewpager.ViewPagerIndicator;
import com.dorrerio.nirvana.car.utils.CalendarUtils;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.dorrerio.nirvana.car.utils.PictureSelectorUtil;
import com.dorrerio.nirvana.car.utils.RichTextUtil;
import com.dorrerio.nirvana.car.uis.dialogs.TipDialog;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.product.library.social.BaseSharePramsProvider;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailActivity extends BaseStateRefreshingActivity implements RichTextUtil.OnWebImageClickListener {
    TextView tvPublish;
    TextView tvSpeaker;
    TextView tvName;
    TextView tvRead;
    TextView tvSubscribe;
    TextView tvLiveLink;
    TextView tvLive;
    TextView tvBack;
    TextView tvSubmit;
    WebView wvIntro;
    ImageView imgShare;
    NestedScrollView nsv;
    AutoScrollViewPager asvpBanner;
    LinearLayout llIndicator;
    private BannerAdapter<BannerEntity> bannerAdapter;


    /**
     * Read from the "value_1" extra, or 0 when it is absent; it keys the detail request, the
     * subscribe request and the share-success report.
     */
    private long id;
    private LiveDetailEntity liveDetailEntity;
    private NormalShareDialog shareDialog;
    private BaseSharePramsProvider<ShareInfoEntity> sharePramsProvider;

    @Override
    public int getContentViewId() {
        return R.layout.activity_live_detail;
    }

    @Override
    protected String getTitleText() {
        return "直播详情";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The id is read before super.init, so it is already set when the base setup runs.
        if (getIntent() != null) {
            id = getIntent().getLongExtra("value_1", 0);
        }
        super.init(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // On success the entity is rendered and the content state is shown; on failure the message
        // is toasted and the error state is shown.
        NetService.getInstance().getLiveDetail(id).compose(this.bindLifeCycle()).subscribe(new CustomApiCallback<LiveDetailEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                loadingComplete(StateTip.ERROR);
            }

            @Override
            protected void onResultNext(LiveDetailEntity data) {
                initUIView(data);
                loadingComplete(StateTip.CONTENT);
            }
        });
    }

    /**
     * Keeps the entity for later handlers, then derives the button set from the current time.
     * Example: start time 1,000,000 ms, end 2,000,000 ms, now 500,000 ms; 500,000 > 400,000, so
     * the live phase has begun and the submit button hides. The live button shows because the end
     * has not been reached, and the link stays visible. Before 400,000 only submit and the link
     * show; from 2,000,000 on, only the back button shows.
     */
    private void initUIView(LiveDetailEntity data) {
        this.liveDetailEntity = data;
        tvName.setText(data.getTatil());

        // Once subscribed, the button shows the booked label and stays disabled.
        tvSubmit.setText(data.isIsSubscribe() ? "已预约" : "我要预约");
        tvSubmit.setEnabled(!data.isIsSubscribe());

        long time = System.currentTimeMillis();
        boolean liveing = time > data.getTime() - 10 * 60 * 1000;
        boolean ened = time >= data.getEndTime();

        tvSubmit.setVisibility(liveing ? View.GONE : View.VISIBLE);
        tvLive.setVisibility(liveing && !ened ? View.VISIBLE : View.GONE);
        tvBack.setVisibility(ened ? View.VISIBLE : View.GONE);
        tvLiveLink.setVisibility(!ened ? View.VISIBLE : View.GONE);

        updateBanner(convertToBanners(data.getCover()));

        tvPublish.setText(data.getCompany());
        tvSpeaker.setText(data.getHonoredGuest());
        tvRead.setText(CommonUtil.getNumberFormat(data.getPageView()));
        tvSubscribe.setText(CommonUtil.getNumberFormat(data.getSubscribeNumber()));

        tvLiveLink.setText("直播链接");

        // The intro is rendered into the WebView inside the scroll view, and taps on its images
        // come back through onWebImageClick.
        RichTextUtil.setRichText(this, nsv, wvIntro, data.getIntro(), this);

    }

    /**
     * The first call creates the adapter, whose page click opens a picture preview. Later calls
     * swap the list and notify. The indicator is rebuilt on every call with the current page count
     * and hidden for zero or one page.
     */
    private void updateBanner(List<BannerEntity> bannerEntities) {
        if (bannerAdapter == null) {
            bannerAdapter = new BannerAdapter<>(this, bannerEntities, 0);
            bannerAdapter.setOnPagerClickListener(
                    (position, entity, entities) ->
                            PictureSelectorUtil.showPicturePreview(this, entities, position, asvpBanner));
            asvpBanner.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.setBannerEntities(bannerEntities);
            bannerAdapter.notifyDataSetChanged();
            if (asvpBanner.getAdapter() != null) {
                asvpBanner.getAdapter().notifyDataSetChanged();
            }
        }
        new ViewPagerIndicator.Builder(this, asvpBanner, llIndicator, bannerAdapter.getCount())
                .setDotHeightByDp(6).setDotWidthByDp(6).setMarginByDp(4)
                .setSelectorDrawable(R.drawable.ic_news_banner_indicator).build();
        llIndicator.setVisibility(bannerAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Splits the comma-separated cover string into banners and skips empty pieces. For example,
     * "a.jpg,,b.jpg" gives two banners, and a null or empty cover gives an empty list.
     */
    private List<BannerEntity> convertToBanners(String cover) {
        List<BannerEntity> bannerEntities = new ArrayList<>();
        if (!TextUtils.isEmpty(cover)) {
            for (String picture : cover.split(",")) {
                if (TextUtils.isEmpty(picture)) {
                    continue;
                }
                bannerEntities.add(new BannerEntity(picture, null));
            }
        }
        return bannerEntities;
    }

    /**
     * False until the first onResume, so that resume does not reload; every later resume refreshes
     * if a token exists.
     */
    private boolean notFirstIn;

    @Override
    protected void onResume() {
        super.onResume();
        if (notFirstIn) {
            if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                onRefresh();
            }
        } else {
            notFirstIn = true;
        }
    }

    /**
     * Does nothing until an entity has loaded or when beFastClick reports a rapid tap. Both link
     * views open the streaming link. The back view opens the playback video only when its id is
     * non-zero, and toasts otherwise.
     */
    public void onViewClicked(View view) {
        if (liveDetailEntity == null || beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_live_link:
            case R.id.tv_live:
                openLink(liveDetailEntity);
                break;
            case R.id.tv_back:
                if (liveDetailEntity.getPlaybackVideoId() != 0)
                {
                    Bundle bundle = new Bundle();
                    // Uses the same "value_1" key this activity reads its own id from.
                    bundle.putLong("value_1", liveDetailEntity.getPlaybackVideoId());
                    JumpUtils.getInstance().checkProfileOpen(this, VideoDetailsActivity.class, bundle);
                }else {
                    showToast("暂无回看视频");
                }

                break;
            case R.id.tv_submit:
                onSubmit();
                break;
            case R.id.img_share:
                showShareDialog(liveDetailEntity.getShareInfo());
                break;
            default:
                break;
        }
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * Only the confirm button of the dialog starts the subscribe request.
     */
    private void onSubmit() {
        TipDialog<String> tipDialog = new TipDialog<>(this);
        tipDialog.setOnEnsureClickListener(item -> netLiveSubscribe());
        tipDialog.show("是否预约该直播", "预约", "不预约", "");
    }

    /**
     * The button is disabled while the request runs and re-enabled on both outcomes. Success
     * updates the local entity instead of refetching it.
     */
    private void netLiveSubscribe() {
        showProgressDialog(R.string.wait);
        tvSubmit.setEnabled(false);
        NetService.getInstance().liveSubscribe(id).compose(bindLifeCycle()).subscribe(new CustomApiCallback<JsonElement>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                hideProgress();
                tvSubmit.setEnabled(true);
            }

            @Override
            protected void onResultNext(JsonElement data) {
                tvSubmit.setEnabled(true);
                hideProgress();
                liveDetailEntity.setSubscribeNumber(liveDetailEntity.getSubscribeNumber() + 1);
                liveDetailEntity.setIsSubscribe(true);
                // Re-rendering disables the button again, because isIsSubscribe is now true and
                // outweighs the setEnabled(true) above.
                initUIView(liveDetailEntity);
                getPermisstion();
            }
        });
    }

    /**
     * Null share info does nothing. The dialog and params provider are built once and reused, and
     * each call only swaps the share entity.
     */
    private void showShareDialog(ShareInfoEntity shareInfo) {
        if (shareInfo == null) {
            return;
        }
        if (shareDialog == null) {
            sharePramsProvider = new BaseSharePramsProvider<>(this);
            shareDialog = new NormalShareDialog(this, sharePramsProvider);
            shareDialog.setOnShareDismissListener(new NormalShareDialog.OnShareDismissListener() {
                @Override
                public void onDismiss(boolean share) {
                    if (imgShare != null) {
                        imgShare.setEnabled(true);
                    }
                }

                @Override
                public void onShareSuccess() {
                    // The result and errors of this report are ignored.
                    NetService.getInstance().shareSucceed(id, "LIVE").subscribe(result -> { }, error -> { });
                }
            });
        }
        // Blocks repeat taps on the share icon while the dialog is open; the dismiss listener
        // turns it back on.
        imgShare.setEnabled(false);
        sharePramsProvider.setShareEntity(shareInfo);
        shareDialog.show();
    }

    /**
     * An empty streaming URL only shows a toast. If AFUtil.toHtml reports that it handled the URL,
     * nothing more happens; otherwise the URL is copied to the clipboard.
     */
    public void openLink(LiveDetailEntity entity) {
        if (TextUtils.isEmpty(entity.getLiveStreamingUrl())) {
            showToast("暂无直播链接");
            return;
        }
        String url = liveDetailEntity.getLiveStreamingUrl();
        if (AFUtil.toHtml(this, url)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("liveUrl", url));
        showToast("已复制到剪贴板");
    }

    /**
     * Uses the same ten-minute-before-start cutoff as initUIView: inside it no reminder is made
     * and a toast is shown. Otherwise calendar read and write permissions are requested, with
     * addToCalendar passed as the callback.
     */
    private void getPermisstion() {
        if (System.currentTimeMillis() > liveDetailEntity.getTime() - 10 * 60 * 1000) {
            showToast("直播即将开始，无法预约");
            return;
        }
        String[] permission = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        checkPermission(this::addToCalendar, "需要日历相关权限用于创建日程提醒", permission);
    }

    /**
     * The event spans the live start to end time. The title carries the live name and the
     * description carries the link, with getNoneNullStr applied to it. Any exception is logged and
     * reported with the same failure toast as a false result.
     */
    private void addToCalendar() {
        try {
            String description = String.format("直播链接：%s", CommonUtil.getNoneNullStr(liveDetailEntity.getLiveStreamingUrl()));
            String title = String.format("直播提醒: %s", liveDetailEntity.getTatil());
            boolean success = CalendarUtils.addCalendarEvent(this, title, description, liveDetailEntity.getTime(), liveDetailEntity.getEndTime(), 10);
            showToast(success ? "预约成功" : "创建日程失败");
        } catch (Exception exception) {
            Logger.e(exception);
            showToast("创建日程失败");
        }
    }

    /**
     * Web images have no native view, so the preview opens from a zero-size rectangle at the
     * screen center.
     */
    @Override
    public void onWebImageClick(String url) {
        int centerX = ScreenUtil.getScreenWidth(this) / 2;
        int centerY = ScreenUtil.getScreenHeight(this) / 2;
        Rect bounds = new Rect(centerX, centerY, centerX, centerY);
        PictureSelectorUtil.showPicturePreviewSingle(this, url, bounds);
    }
}
