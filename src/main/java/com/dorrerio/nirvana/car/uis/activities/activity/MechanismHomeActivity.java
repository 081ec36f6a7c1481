/*
 * Shows an author's home page: a header with name, counts, avatar, follow button and a collapsible
 * intro, above a four-tab pager of the author's articles, videos, events and live streams.
 * getTitleText reads the author id from the intent into publishId, which loadData and every tab
 * fragment then use. initViews builds the tabs, and loadData fetches the profile, which the
 * private initViews overload renders into the header. Tapping the follow button runs
 * changeAttention, which sends the opposite follow state, updates the cached profile locally on
 * success and re-renders the header from it.
 */
package com.dorrerio.nirvana.car.uis.activities.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.ClassifyEntity;
import com.dorrerio.nirvana.car.entities.OrganizationEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.fragments.user.MechanismActiveFragment;
import com.dorrerio.nirvana.car.uis.fragments.user.MechanismArticleFragment;
import com.dorrerio.nirvana.car.uis.fragments.user.MechanismLiveFragment;
import com.dorrerio.nirvana.car.uis.fragments.user.MechanismVideoFragment;
import com.dorrerio.nirvana.car.uis.widgets.expandtextview.ExpandableTextView;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.listeners.ITabContent;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.TabPagerAdapter;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MechanismHomeActivity extends BaseStateLoadingActivity implements ViewPager.OnPageChangeListener, ITabContent {
    TextView tvPublish;
    TextView tvContent;
    TextView tvFans;
    TextView tvLikes;
    ImageView imgAvator;
    TextView tvAttention;
    LinearLayout llOrganization;
    View vDivider;
    ExpandableTextView tvIntro;
    LinearLayout llIntro;
    PagerSlidingTabStrip preTabLayout;
    ViewPager prePager;

    /**
     * Tab definitions; getContent chooses a fragment by the classify name of the item at each
     * position.
     */
    private List<ClassifyEntity> mItems;
    /**
     * Author id from the intent extra "value_1"; it stays 0 until getTitleText runs, and it is
     * only assigned there.
     */
    private long publishId;

    /**
     * Last rendered profile; changeAttention reads and changes it, so it must be set by a
     * successful load first.
     */
    private OrganizationEntity organizationEntity;

    /**
     * Reads publishId here as well as returning the title, so the load and the tab fragments see
     * the id only after this method has run.
     */
    @Override
    protected String getTitleText() {
        if (getIntent() != null) {
            publishId = getIntent().getLongExtra("value_1", 0L);
        }
        return "作者主页";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initAdapter();
    }

    /**
     * Builds four tabs whose names match the four cases in getContent; a tab whose name matched
     * none would get a null fragment.
     */
    private void initAdapter() {
        mItems = new ArrayList<>();
        mItems.add(new ClassifyEntity("文章", Constants.CollectionType.ARTICLE.name()));
        mItems.add(new ClassifyEntity("视频", Constants.CollectionType.VIDEO.name()));
        mItems.add(new ClassifyEntity("活动", "活动"));
        mItems.add(new ClassifyEntity("直播", "直播"));
        // Keeps every page alive off screen, so each tab fragment is created once and is not torn
        // down when the user swipes away.
        prePager.setOffscreenPageLimit(Integer.MAX_VALUE);
        // The adapter calls back into getContent, with this activity as the ITabContent, to create
        // each page's fragment.
        prePager.setAdapter(new TabPagerAdapter<>(getSupportFragmentManager(), mItems, this));
        preTabLayout.setTextSize(ScreenUtil.sp2px(15.0F));
        preTabLayout.setTabAddWay(PagerSlidingTabStrip.TabAddWay.ITEM_MATCH);
        preTabLayout.setViewPager(prePager);
        preTabLayout.setOnPageChangeListener(this);
        prePager.setCurrentItem(0);
    }

    /**
     * On failure the screen switches to the error state; on success it renders the header and then
     * shows the content state.
     */
    @Override
    protected void loadData() {
        NetService.getInstance().organizationHome(publishId).compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<OrganizationEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateTip.ERROR);
                    }

                    @Override
                    protected void onResultNext(OrganizationEntity data) {
                        initViews(data);
                        loadingComplete(StateTip.CONTENT);
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_mechanism_home_new;
    }


    /**
     * Matches the tab's classify name; an unmatched name returns null.
     */
    @Override
    public Fragment getContent(int position) {
        switch (mItems.get(position).getClassifyName()) {
            case "文章":
                return MechanismArticleFragment.newInstance(publishId);
            case "视频":
                return MechanismVideoFragment.newInstance(publishId);
            case "活动":
                return MechanismActiveFragment.newInstance(publishId);
            case "直播":
                return MechanismLiveFragment.newInstance(publishId);
        }
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Sets every header field from data and also caches data, so changeAttention can edit it and
     * call this again to refresh the header.
     */
    private void initViews(OrganizationEntity data) {
        organizationEntity = data;
        tvPublish.setText(data.getPublish());
        tvFans.setText(CommonUtil.getNumberFormat(data.getFansNumber()));
        tvContent.setText(CommonUtil.getNumberFormat(data.getContenNumber()));
        tvLikes.setText(CommonUtil.getNumberFormat(data.getFabulousNumber()));
        // The button's text and selected state both follow the follow flag, so the two always
        // change together.
        tvAttention.setText(data.isIsAttention() ? "已关注" : "+关注");
        tvAttention.setSelected(data.isIsAttention());
        GlideUtils.loadAvatarImage(this, data.getAvator(), imgAvator);
        // Posted so that it runs after layout, when tvIntro has a measured width for the
        // expandable text.
        llIntro.post(() -> updateIntroUI(data.getIntro()));
    }

    private void updateIntroUI(String intro) {
        // Takes the measured width only once, while no width has been set; later refreshes keep
        // the first width.
        if (tvIntro.getInitWidth() < 1)
            tvIntro.initWidth(tvIntro.getWidth());
        tvIntro.setMaxLines(2);
        tvIntro.setHasAnimation(true);
        tvIntro.setCloseInNewLine(true);
        tvIntro.setOpenSuffixColor(ContextCompat.getColor(this, R.color.colorAccent));
        tvIntro.setCloseSuffixColor(ContextCompat.getColor(this, R.color.colorAccent));
        // A null intro is replaced by a non-null string, and the whole intro block is hidden when
        // the intro is empty.
        tvIntro.setOriginalText(CommonUtil.getNoneNullStr(intro));
        llIntro.setVisibility(TextUtils.isEmpty(intro) ? View.GONE : View.VISIBLE);
    }

    /**
     * Click target for the avatar and follow button; an avatar tap does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_avator:
                break;
            case R.id.tv_attention:
                changeAttention();
                break;
        }
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * Disables the button until the request ends, so one tap cannot send a second toggle while the
     * first is still pending; both callbacks enable it again.
     */
    private void changeAttention() {
        showProgressDialog(R.string.wait);
        tvAttention.setEnabled(false);
        // Requests the opposite of the current flag, so a followed author is unfollowed and the
        // reverse.
        NetService.getInstance().changeFollow(publishId, !organizationEntity.isIsAttention()).compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        tvAttention.setEnabled(true);
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    protected void onResultNext(JsonElement data) {
                        hideProgress();
                        tvAttention.setEnabled(true);
                        showToast(R.string.do_Success);
                        // Changes the fan count before flipping the flag, because this branch
                        // reads the old state: following with 10 fans gives 9 fans and not
                        // following, while not following with 10 gives 11 and following.
                        if (organizationEntity.isIsAttention()) {
                            organizationEntity.setFansNumber(organizationEntity.getFansNumber() - 1);
                        } else {
                            organizationEntity.setFansNumber(organizationEntity.getFansNumber() + 1);
                        }
                        organizationEntity.setIsAttention(!organizationEntity.isIsAttention());
                        initViews(organizationEntity);
                    }
                });
    }
}
