/*
 * Shows one image-and-text news article. loadData fetches the details for the id taken from the
 * launching intent. It fills the header, author row, counters and WebView body, and refills the
 * related-news list. The fetched ImageNewsDetailsEntity is the shared state: onViewClicked does
 * nothing until it is set, and the collect, like and follow requests flip its flags only after the
 * server accepts the change, then redraw through the update methods. A single operating flag lets
 * only one of those three requests run at a time, while scrolling the NestedScrollView shrinks the
 * large title and hands over to the toolbar title.
 */
package com.dorrerio.nirvana.car.uis.activities.news;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.ImageNewsDetailsEntity;
import com.dorrerio.nirvana.car.entities.NewItemEntity;
import com.dorrerio.nirvana.car.entities.ShareInfoEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.activity.MechanismHomeActivity;
import com.dorrerio.nirvana.car.uis.adapters.NewsListAdapter;
import com.dorrerio.nirvana.car.uis.dialogs.NormalShareDialog;
import com.dorrerio.nirvana.car.uis.widgets.FullyLinearLayoutManager;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.DealScrollRecyclerView;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.dorrerio.nirvana.car.utils.PictureSelectorUtil;
import com.dorrerio.nirvana.car.utils.RichTextUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.TimeUtil;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.product.library.social.BaseSharePramsProvider;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImageNewsActivity extends BaseStateLoadingActivity implements RichTextUtil.OnWebImageClickListener {

    /**
     * Views assigned by ImageNewsActivity_ViewBinding and set back to null by its unbind, so code
     * that can run after unbind has to check them, as the share dismiss listener does.
     */
    ImageView imgCollect;
    ImageView imgShare;
    TextView tvName;
    ImageView imgPublishAvatar;
    TextView tvPublishName;
    TextView tvPublishTime;
    TextView tvPublishFollow;
    TextView tvBrowser;
    TextView tvPublishFans;
    WebView wvContent;
    NestedScrollView nsv;
    ImageView imgThumb;
    LinearLayout headRoot;
    RecyclerView rvData;
    LinearLayout llRelated;
    /**
     * Id of the article; assigned only in getTitleText, and 0 when the intent carries no value_1
     * extra.
     */
    private long newsId;
    /**
     * Null until the details request succeeds; onViewClicked ignores every click while it is null.
     */
    private ImageNewsDetailsEntity imageNewsDetails;
    /**
     * True while a collect, like or follow request is in flight; each of those methods returns
     * early while it is set, and both of its callbacks clear it.
     */
    private boolean operating;
    private BaseSharePramsProvider<ShareInfoEntity> sharePramsProvider;
    /**
     * Created on the first share and reused afterwards, together with sharePramsProvider.
     */
    private NormalShareDialog shareDialog;

    @Override
    protected String getTitleText() {
        // This getter also stores the article id; loadData requests with whatever newsId holds at
        // that point.
        newsId = getIntent().getLongExtra("value_1", 0L);
        return "图文资讯";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Collect and share stay hidden until loadData succeeds, as both act on the fetched
        // details.
        imgCollect.setVisibility(View.GONE);
        imgShare.setVisibility(View.GONE);
        tvTitle.setVisibility(View.INVISIBLE);
        // Shrinks the large title towards the toolbar while scrolling and swaps it for the toolbar title
        nsv.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int statusTotal = ScreenUtil.dp2px(48.0f);
            int textViewHeight = ScreenUtil.sp2px(18.0f);
            int statusClient = (statusTotal - textViewHeight) / 2;
            // At 1 px per dp and sp: statusTotal 48, textViewHeight 18, statusClient 15, and
            // endHeight 42, the scroll distance over which the title shrinks.
            int endHeight = statusClient + ScreenUtil.sp2px(27.0f);

            int scroll = Math.abs(scrollY);
            // The first 10dp of scroll change nothing; after that the offset restarts from zero,
            // so scrollY 31 gives scroll 21.
            scroll = scroll < ScreenUtil.dp2px(10.0f) ? 0 : (scroll - ScreenUtil.dp2px(10.0f));

            float pro = 1.0f - Math.min(scroll, endHeight) / (float) endHeight;
            // pro falls from 1 to 0 over endHeight and scaleValue from 1 to about two thirds; with
            // endHeight 42 and scroll 21, pro is 0.5 and scaleValue about 0.833.
            float scaleValue = pro * 0.333333f + 0.666667f;
            // Opaque white only once fully collapsed; 0xffffff has zero alpha, so the header is
            // transparent until then.
            headRoot.setBackgroundColor(pro == 0 ? 0xffffffff : 0xffffff);
            tvName.setPivotX(ScreenUtil.dp2px(33.0f) / 0.333333f);
            tvName.setPivotY(endHeight - ScreenUtil.sp2px(13.5f));
            tvName.setScaleX(scaleValue);
            tvName.setScaleY(scaleValue);
            // Full collapse gives exactly 0.666667f, so the two titles swap only at pro 0: tvName
            // hides and the toolbar title shows.
            tvName.setVisibility(scaleValue <= 0.666667f ? View.INVISIBLE : View.VISIBLE);
            tvTitle.setVisibility(scaleValue <= 0.666667f ? View.VISIBLE : View.INVISIBLE);
        });

        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.black_divider).sizeResId(R.dimen.spacing_divider).marginResId(R.dimen.dp_16).build());
        // The list starts empty; loadData fills it later by reading the adapter back through
        // rvData.getAdapter().
        NewsListAdapter newsListAdapter = new NewsListAdapter(this, new ArrayList<>());
        DealScrollRecyclerView.getInstance().dealAdapter(newsListAdapter,
                rvData, new FullyLinearLayoutManager(this));
        newsListAdapter.setOnItemClickListener((view, holder, data, position) -> {
            // Fast repeated taps are dropped, and only NewItemEntity rows open an article, routed
            // by its id and type.
            if (beFastClick()) return;
            if (data instanceof NewItemEntity) {
                NewItemEntity item = (NewItemEntity) data;
                JumpUtils.getInstance().checkProfileOpenNews(this, item.getNewId(), item.getType());
            }
        });
    }

    @Override
    protected void loadData() {
        NetService.getInstance().imageNewsDetails(newsId)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<ImageNewsDetailsEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        loadingComplete(StateTip.ERROR);
                        imgCollect.setVisibility(View.GONE);
                        imgShare.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onResultNext(ImageNewsDetailsEntity data) {
                        // Stored first so onViewClicked can act on it; the request methods later
                        // mutate this same object.
                        imageNewsDetails = data;
                        imgCollect.setVisibility(View.VISIBLE);
                        imgShare.setVisibility(View.VISIBLE);
                        tvName.setText(CommonUtil.getNoneNullStr(data.getTatil()));
                        tvTitle.setText(CommonUtil.getNoneNullStr(data.getTatil()));
                        GlideUtils.loadAvatarImage(ImageNewsActivity.this, data.getPublishAvatar(), imgPublishAvatar);
                        String timeStr = CommonUtil.getNoneNullStr(TimeUtil.getRecentlyTime(data.getCreateTime()));
                        tvPublishTime.setText(timeStr);
                        tvPublishName.setText(CommonUtil.getNoneNullStr(data.getPublishName()));
                        // The name may use the screen width minus 159dp and minus the measured
                        // width of the time text, which is why the time text is set first.
                        tvPublishName.setMaxWidth((int) (ScreenUtil.getScreenWidth(ImageNewsActivity.this) - ScreenUtil.dp2px(159.0f)
                                - tvPublishTime.getPaint().measureText(timeStr)));
                        tvBrowser.setText(String.format("已有%s人浏览", CommonUtil.getNumberFormat(data.getReadNo())));
                        // The same three update methods run again after each successful toggle, so
                        // the first render and later changes share one path.
                        updateFollowStatus(data);
                        updateThumbStatus(data);
                        updateCollectStatus(data);
                        // Image taps inside the body come back to onWebImageClick through the
                        // listener passed as the last argument.
                        RichTextUtil.setRichText(ImageNewsActivity.this, nsv, wvContent, data.getContent(), ImageNewsActivity.this);
                        NewsListAdapter newsListAdapter = (NewsListAdapter) rvData.getAdapter();
                        List<Object> items = Objects.requireNonNull(newsListAdapter).getItems();
                        // Clearing before refilling makes a reload replace the list rather than
                        // append to it; with no related news the whole section is hidden.
                        items.clear();
                        if (CommonUtil.isNotEmpty(data.getRelatedNews())) {
                            items.addAll(data.getRelatedNews());
                        }
                        newsListAdapter.notifyDataSetChanged();
                        llRelated.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
                        loadingComplete(StateTip.CONTENT);
                    }
                });
    }

    /**
     * Each update method only copies flags from the entity to the views' selected state and text,
     * so they can run any number of times.
     */
    private void updateCollectStatus(ImageNewsDetailsEntity item) {
        imgCollect.setSelected(item.isEnshrine());
    }

    private void updateThumbStatus(ImageNewsDetailsEntity item) {
        imgThumb.setSelected(item.isLike());
    }

    private void updateFollowStatus(ImageNewsDetailsEntity item) {
        tvPublishFollow.setSelected(item.isFollowPublish());
        tvPublishFollow.setText(item.isFollowPublish() ? "已关注" : "+ 关注");
        tvPublishFans.setText(String.format("已有%s人关注", CommonUtil.getNumberFormat(item.getFansNumber())));
    }

    public void onViewClicked(View view) {
        // Clicks before the details arrive are ignored, as are fast repeat clicks. Avatar and name
        // both open the publisher's page, passing its id under value_1, the same extra key this
        // activity reads.
        if (null == imageNewsDetails || beFastClick()) return;
        switch (view.getId()) {
            case R.id.img_collect:
                requestCollect(newsId, imageNewsDetails);
                break;
            case R.id.img_share:
                showShareDialog(imageNewsDetails.getShareInfo());
                break;
            case R.id.img_publish_avatar:
            case R.id.tv_publish_name:
                Bundle bundle = new Bundle();
                bundle.putLong("value_1", imageNewsDetails.getPublishId());
                startActivity(MechanismHomeActivity.class, bundle);
                break;
            case R.id.tv_publish_follow:
                requestFollow(imageNewsDetails);
                break;
            case R.id.img_thumb:
                requestThumb(newsId, imageNewsDetails);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the inverse of the current collect flag and flips the local flag only on success, so a
     * failed request leaves the icon as it was.
     */
    private void requestCollect(long newsId, ImageNewsDetailsEntity item) {
        if (operating) return;
        operating = true;
        showProgressDialog(R.string.wait);
        NetService.getInstance().collect(newsId, Constants.CollectionType.ARTICLE.name(), !item.isEnshrine())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        hideProgress();
                        operating = false;
                    }

                    @Override
                    protected void onResultNext(JsonElement data) {
                        item.setEnshrine(!item.isEnshrine());
                        updateCollectStatus(item);
                        hideProgress();
                        operating = false;
                    }
                });

    }

    /**
     * Same pattern as requestCollect, applied to the like flag, and it shares the operating guard
     * with it.
     */
    private void requestThumb(long newsId, ImageNewsDetailsEntity item) {
        if (operating) return;
        operating = true;
        showProgressDialog(R.string.wait);
        NetService.getInstance().thumb(newsId, Constants.CollectionType.ARTICLE.name(), !item.isLike())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        hideProgress();
                        operating = false;
                    }

                    @Override
                    protected void onResultNext(JsonElement data) {
                        item.setLike(!item.isLike());
                        updateThumbStatus(item);
                        hideProgress();
                        operating = false;
                    }
                });
    }

    /**
     * Follow is keyed by the publisher id rather than the news id, but it is guarded by the same
     * operating flag.
     */
    private void requestFollow(ImageNewsDetailsEntity item) {
        if (operating) return;
        operating = true;
        showProgressDialog(R.string.wait);
        NetService.getInstance().changeFollow(item.getPublishId(), !item.isFollowPublish())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        hideProgress();
                        operating = false;
                    }

                    @Override
                    protected void onResultNext(JsonElement data) {
                        item.setFollowPublish(!item.isFollowPublish());
                        // Adjusted after the flip: 10 fans while not following becomes 11 when
                        // follow succeeds, and unfollowing takes one away.
                        item.setFansNumber(item.getFansNumber() + (!item.isFollowPublish() ? -1 : 1));
                        updateFollowStatus(item);
                        hideProgress();
                        operating = false;
                    }
                });
    }

    private void showShareDialog(ShareInfoEntity shareInfo) {
        // Nothing opens when the details carry no share info.
        if (null == shareInfo) return;
        if (null == shareDialog) {
            sharePramsProvider = new BaseSharePramsProvider<>(this);
            shareDialog = new NormalShareDialog(this, sharePramsProvider);
            shareDialog.setOnShareDismissListener(new NormalShareDialog.OnShareDismissListener() {
                @Override
                public void onDismiss(boolean haveAction) {
                    // imgShare is null once the view binding has been unbound, so the dismiss
                    // callback checks it before re-enabling.
                    if (null != imgShare) {
                        imgShare.setEnabled(true);
                    }
                }

                @Override
                public void onShareSuccess() {
                    // The success report is not bound to the lifecycle, and its result and errors
                    // are ignored.
                    NetService.getInstance().shareSucceed(newsId, "NEWS")
                            .subscribe(result -> { }, error -> { });
                }
            });
        }
        // The share data is replaced on every call, even when the dialog is reused, and the share
        // button stays disabled until the dialog is dismissed.
        sharePramsProvider.setShareEntity(shareInfo);
        imgShare.setEnabled(false);
        shareDialog.show();
    }

    @Override
    public void onWebImageClick(String url) {
        // The preview opens from a zero-size rect at the screen centre.
        int centerX = ScreenUtil.getScreenWidth(this) / 2;
        int centerY = ScreenUtil.getScreenHeight(this) / 2;
        PictureSelectorUtil.showPicturePreviewSingle(this, url, new Rect(centerX, centerY, centerX, centerY));
    }

    @Override
    protected void statusbarLightMode() {
        // Sets the status bar to the white_normal colour and turns on light mode.
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public int getContentViewId() {
        // Every id bound in ImageNewsActivity_ViewBinding must exist in this layout, since each
        // lookup there is required.
        return R.layout.activity_image_news;
    }
}
