/*
 * Shows one paged list of recommended content whose kind comes from the int extra value_1: 2 is
 * videos, 3 is lives, 4 is activities and any other value is news. The title lookup stores that
 * kind in type. loadData uses it to pick the matching NetService request and fills the shared
 * mItems list, which RecommendAdapter renders as mixed item types. Tapping an item opens the
 * detail screen for its entity class through JumpUtils, passing the entity's id.
 */
package com.dorrerio.nirvana.car.uis.activities.recommend;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.ActivityItemEntity;
import com.dorrerio.nirvana.car.entities.LiveInfoEntity;
import com.dorrerio.nirvana.car.entities.NewItemEntity;
import com.dorrerio.nirvana.car.entities.VideoItemEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.activity.ActivityDetailsActivity;
import com.dorrerio.nirvana.car.uis.activities.live.LiveDetailActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;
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

public class RecommendItemsActivity extends BaseStateRefreshingLoadingActivity<Object> {
    /**
     * Assigned only in getTitleText; until then it is 0, which loadData treats as news.
     */
    private int type;

    @Override
    protected String getTitleText() {
        // Because the extra is read here, loadData relies on getTitleText having run first; for
        // example, with extra 3 the title is 直播推荐 and loadData calls recommendLives.
        type = getIntent().getIntExtra("value_1", 0);
        switch (type) {
            case 1:
                return "新闻推荐";
            case 2:
                return "视频推荐";
            case 3:
                return "直播推荐";
            case 4:
                return "活动推荐";
            default:
                return "推荐";
        }

    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        // mItems is handed over directly, so the clear and addAll in loadData change what this
        // adapter shows.
        return new RecommendAdapter(this, mItems);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(view, holder, item, position);
        // After the base class has handled the click, null items and clicks that beFastItemClick
        // reports as too fast are ignored.
        if (item == null || beFastItemClick()) {
            return;
        }
        // News goes through checkProfileOpenNews with both its id and its news type, while the
        // other kinds pass only an id in a Bundle.
        if (item instanceof NewItemEntity) {
            NewItemEntity itemEntity = ((NewItemEntity) item);
            JumpUtils.getInstance().checkProfileOpenNews(this, itemEntity.getNewId(), itemEntity.getType());
        }
        if (item instanceof VideoItemEntity) {
            VideoItemEntity itemEntity = ((VideoItemEntity) item);
            Bundle bundle = new Bundle();
            // The id is passed as a long under value_1, the same key this screen reads its own
            // type from.
            bundle.putLong("value_1", itemEntity.getVideoId());
            JumpUtils.getInstance().checkProfileOpen(this, VideoDetailsActivity.class, bundle);
        }
        if (item instanceof LiveInfoEntity) {

            LiveInfoEntity liveInfoEntity = ((LiveInfoEntity) item);
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", liveInfoEntity.getId());
            JumpUtils.getInstance().checkProfileOpen(this, LiveDetailActivity.class, bundle);
        }
        if (item instanceof ActivityItemEntity) {

            ActivityItemEntity activityEntity = ((ActivityItemEntity) item);
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", activityEntity.getActivityId());
            JumpUtils.getInstance().checkProfileOpen(this, ActivityDetailsActivity.class, bundle);
        }


    }

    @Override
    protected void loadData(final int page) {
        // Type 1 and any unknown type load recommended news
        (type == 2 ? NetService.getInstance().recommendVideos(page)
                : type == 3 ? NetService.getInstance().recommendLives(page)
                : type == 4 ? NetService.getInstance().recommendActivities(page)
                : NetService.getInstance().recommendNews(page))
                .compose(this.bindLifeCycle()).subscribe(new CustomApiCallback<PageListEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // On error the message is shown to the user and loading is reported as failed.
                showToast(ex.getDisplayMessage());
                loadingComplete(false, 100000);
            }

            @Override
            protected void onResultNext(PageListEntity entity) {
                // Page 1 replaces the list, as on a refresh; later pages append, so a page 2 with
                // 10 entries grows a 10-item list to 20.
                if (1 == page) {
                    mItems.clear();
                }
                // An empty content list adds nothing, but loadingComplete still reports success
                // with the server's total page count.
                if (CommonUtil.isNotEmpty(entity.getContent())) {
                    mItems.addAll(entity.getContent());
                }
                loadingComplete(true, entity.getTotalPages());
            }
        });
    }

    @Override
    protected void setDivider() {
        // Draws a horizontal divider between rows, with its colour, thickness and side margin all
        // taken from resources.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.black_divider)
                .sizeResId(R.dimen.spacing_divider)
                .marginResId(R.dimen.dp_15)
                .build());
    }

    @Override
    protected void statusbarLightMode() {
        //设置状态栏颜色为白色
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        // The status bar is set to white first, then switched to light mode so that its icons stay
        // visible on the white background.
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_recommend_items;
    }
}
