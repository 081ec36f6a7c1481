/*
 * Shows one event's details, identified by the id passed under "value_1", and lets the user share
 * it or move on to registration. onRefresh fetches the details, keeps them in activityDetails, and
 * fills the banner, text fields, rich-text intro, price area and sign-up button from that one
 * response. The share button reads the kept details, so sharing does nothing until a fetch has
 * succeeded. The page reloads on later resumes when a token is present, and whenever an
 * OrderApplyResultEntity arrives on the EventBus, so the button state follows changes made on
 * other screens.
 */
package com.dorrerio.nirvana.car.uis.activities.activity;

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

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.ActivityDetailsEntity;
import com.dorrerio.nirvana.car.entities.BannerEntity;
import com.dorrerio.nirvana.car.entities.OrderApplyResultEntity;
import com.dorrerio.nirvana.car.entities.ShareInfoEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.Net;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.adapters.BannerAdapter;
import com.dorrerio.nirvana.car.uis.dialogs.NormalShareDialog;
import com.dorrerio.nirvana.car.uis.widgets.viewpager.AutoScrollViewPager;
import com.dorrerio.nirvana.car.uis.widgets.viewpager.ViewPagerIndicator;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.dorrerio.nirvana.car.utils.PictureSelectorUtil;
import com.dorrerio.nirvana.car.utils.RichTextUtil;
import com.dorrerio.nirvana.car.utils.TimeUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.product.library.social.BaseSharePramsProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动详情
 */
public class ActivityDetailsActivity extends BaseStateRefreshingActivity implements RichTextUtil.OnWebImageClickListener {

    ImageView preVRight;
    AutoScrollViewPager asvpBanner;
    LinearLayout llIndicator;
    TextView tvName;
    TextView tvTime;
    TextView tvRead;
    TextView tvJoin;
    TextView tvAddress;
    WebView wvIntro;
    NestedScrollView nsv;
    TextView tvFree;

    TextView tvPrice;
    LinearLayout llPrice;
    TextView tvEnsure;

    private long activityId;
    private ActivityDetailsEntity activityDetails;
    private NormalShareDialog shareDialog;
    private BaseSharePramsProvider<ShareInfoEntity> sharePramsProvider;
    private BannerAdapter<BannerEntity> bannerAdapter;

    @Override
    protected String getTitleText() {
        // activityId is set here as a side effect of building the title, so it stays 0 until this
        // method has run.
        activityId = getIntent().getLongExtra("value_1", 0);
        return "活动详情";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_activity_details;
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; without that, the bus would
        // keep delivering events to a destroyed screen.
        EventBus.getDefault().register(this);
    }

    /**
     * False until the first onResume, so that first resume does not fire a second request on top
     * of the initial load.
     */
    private boolean notFirstIn;

    @Override
    public void onRefresh() {
    NetService.getInstance().activityDetails(activityId)
           .compose(this.bindLifeCycle())
           .subscribe(new CustomApiCallback<ActivityDetailsEntity>() {

               @Override
               protected void onResultError(ApiException ex) {
                   showToast(ex.getDisplayMessage());
                   loadingComplete(StateTip.ERROR);
               }

               @Override
               protected void onResultNext(ActivityDetailsEntity data) {
                   // Kept for the share button, which reads its share info later.
                   activityDetails = data;
                updateBanner(convertToBanners(data.getCover()));
                tvName.setText(data.getTitle());
                // The start and end dates are joined with a dash into one range.
                tvTime.setText(String.format("%s-%s",
                        TimeUtil.getYmdTimeItalic(data.getStartDate()), TimeUtil.getYmdTimeItalic(data.getEndDate())));
                tvRead.setText(CommonUtil.getNumberFormat(data.getReadNo()));
                tvJoin.setText(CommonUtil.getNumberFormat(data.getJoinNo()));
                tvAddress.setText(CommonUtil.getNoneNullStr(data.getAddress()));
                RichTextUtil.setRichText(ActivityDetailsActivity.this, nsv, wvIntro, data.getContent(), ActivityDetailsActivity.this);
                tvPrice.setText(String.format("￥%s", CommonUtil.getMayTwoMoney(data.getActivityPrice())));

                // Exactly one of the paid price row and the free label is shown: a price of 12.5
                // shows the price row, and a price of 0 or below shows the free label.
                llPrice.setVisibility(data.getActivityPrice() > 0? View.VISIBLE: View.GONE);
                tvFree.setVisibility(data.getActivityPrice() <= 0? View.VISIBLE: View.GONE);
                // Button state, checked in order: registration not started gives a disabled
                // button; already registered gives an enabled button; closed gives a disabled
                // button; otherwise it is enabled, with its wording depending on whether the event
                // is paid.
                if (data.isJoinStart()) {
                    if (data.isApply()) {
                        tvEnsure.setText("已报名");
                        tvEnsure.setEnabled(true);
                    } else {
                        if (data.isJoinOver()) {
                            tvEnsure.setText("报名结束");
                            tvEnsure.setEnabled(false);
                        } else {
                            tvEnsure.setText(data.getActivityPrice() > 0? "在线报名": "免费报名");
                            tvEnsure.setEnabled(true);
                        }
                    }
                } else {
                    tvEnsure.setText("报名未开始");
                    tvEnsure.setEnabled(false);
                }
                loadingComplete(StateTip.CONTENT);
            }

        });
    }

    /**
     * Splits a comma-separated cover string into banner entries and drops empty pieces. For
     * example "a.jpg,,b.jpg" gives two entries, and a null or empty string gives an empty list.
     */
    private List<BannerEntity> convertToBanners(String covers) {
        List<BannerEntity> bannerEntities = new ArrayList<>();
        if (!TextUtils.isEmpty(covers)) {
            String[] array = covers.split(",");
            for (String picture : array) {
                if (!TextUtils.isEmpty(picture)) {
                    bannerEntities.add(new BannerEntity(picture, null));
                }
            }
        }
        return bannerEntities;
    }

    /**
     * The first call creates the adapter and attaches it to the pager. Later refreshes swap the
     * data into the same adapter and notify it, so the pager keeps its adapter.
     */
    private void updateBanner(List<BannerEntity> bannerEntities) {
        if (bannerAdapter == null) {
            bannerAdapter = new BannerAdapter<BannerEntity>(this,bannerEntities, 0);
            // Tapping a page opens a full preview of all banner images, starting at the tapped
            // position and animating from the pager.
            bannerAdapter.setOnPagerClickListener((position, entity, entities) -> {
                PictureSelectorUtil.showPicturePreview(this, entities, position, asvpBanner);
            });
            asvpBanner.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.setBannerEntities(bannerEntities);
            bannerAdapter.notifyDataSetChanged();
            if (asvpBanner.getAdapter() != null) {
                asvpBanner.getAdapter().notifyDataSetChanged();
            }
        }
        // The dot indicator is rebuilt each time so its dot count matches the current number of
        // pages.
        new ViewPagerIndicator.Builder(this, asvpBanner, llIndicator, bannerAdapter.getCount())
                .setDotHeightByDp(6)
                .setDotWidthByDp(6)
                .setMarginByDp(4)
                .setSelectorDrawable(R.drawable.ic_news_banner_indicator)
                .build();
        // With zero or one cover there is nothing to page through, so the dots are hidden.
        llIndicator.setVisibility(bannerAdapter.getCount() <= 1? View.GONE: View.VISIBLE);
    }



    public void onViewClicked(View view) {
        // Rapid repeated taps are ignored.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.pre_v_right:
                // details may not be loaded yet
                showShareDialog(activityDetails != null ? activityDetails.getShareInfo() : null);
                break;
            case R.id.tv_ensure:
                Bundle bundle = new Bundle();
                bundle.putLong("value_1", activityId);
                // Uses the same "value_1" key that ActivityJoinActivity reads for the event id.
                JumpUtils.getInstance().checkProfileOpen(this,ActivityJoinActivity.class, bundle);
                break;
        }
    }

    /**
     * A null share entity returns early, before the share button is disabled, so the button never
     * gets stuck disabled.
     */
    private void showShareDialog(ShareInfoEntity shareEntity) {
        if (shareEntity == null) {
            return;
        }
        // The dialog and its parameter provider are built once and reused, and each call only
        // swaps in new share content.
        if (shareDialog == null) {
            sharePramsProvider = new BaseSharePramsProvider<>(this);
            shareDialog = new NormalShareDialog(this, sharePramsProvider);
            shareDialog.setOnShareDismissListener(new NormalShareDialog.OnShareDismissListener() {
                @Override
                public void onDismiss(boolean shareSuccess) {
                    // The share button is disabled while the dialog is open and re-enabled here
                    // whether or not the share succeeded.
                    if (preVRight != null) {
                        preVRight.setEnabled(true);
                    }
                }

                @Override
                public void onShareSuccess() {
                    // The share report is fire-and-forget; its result and errors are ignored.
                    NetService.getInstance().shareSucceed(activityId, "ACTIVITY")
                            .subscribe(result -> { }, error -> { });
                }

            });
        }
        preVRight.setEnabled(false);
        sharePramsProvider.setShareEntity(shareEntity);
        shareDialog.show();
    }

    @Override
    public void onWebImageClick(String url) {
        // The preview opens from a zero-size rectangle at the screen centre, because a web image
        // has no matching view on screen to animate from.
        int x = ScreenUtil.getScreenWidth(this) / 2;
        int y = ScreenUtil.getScreenHeight(this) / 2;
        PictureSelectorUtil.showPicturePreviewSingle(ActivityDetailsActivity.this, url, new Rect(x, y, x, y));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityApplySuccess(OrderApplyResultEntity event) {
        // Reloads so the sign-up button shows the new registration state.
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.notFirstIn) {
            // A reload only makes sense for a logged-in user, so an empty token skips it.
            if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                onRefresh();
            }
        } else {
            this.notFirstIn = true;
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
