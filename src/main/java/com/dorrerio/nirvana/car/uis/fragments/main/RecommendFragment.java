/*
 * Loads the recommendation feed and shows it as a single sectioned list. loadData fetches one
 * RecommendEntity and flattens its news, video, live and activity groups into mItems in that fixed
 * order, and RecommendAdapter renders that list. onItemClick then looks at the runtime type of the
 * tapped element to decide where to go. Entities open their detail screen, and an Integer header
 * opens the full list for that section. The base class owns mItems and the refresh/loading state;
 * this class only fills the list and reports back through loadingComplete.
 */
package com.dorrerio.nirvana.car.uis.fragments.main;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.ActivityItemEntity;
import com.dorrerio.nirvana.car.entities.LiveInfoEntity;
import com.dorrerio.nirvana.car.entities.NewItemEntity;
import com.dorrerio.nirvana.car.entities.RecommendEntity;
import com.dorrerio.nirvana.car.entities.VideoItemEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.activity.ActivityDetailsActivity;
import com.dorrerio.nirvana.car.uis.activities.live.LiveDetailActivity;
import com.dorrerio.nirvana.car.uis.activities.recommend.RecommendItemsActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;
import com.dorrerio.nirvana.car.uis.adapters.RecommendAdapter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.dorrerio.nirvana.car.utils.StatusBarUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import butterknife.BindView;

public class RecommendFragment extends BaseStateRefreshLoadingFragment<Object> {
    @BindView(R.id.fl_head)
    FrameLayout flHead;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Pads the header container after the base init has run; the helper used is the NoInit
        // variant, unlike the one in VideoFragment.
        StatusBarUtil.setHeadViewPaddingNoInit(getActivity(), flHead);
    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        // Hands the adapter the same mItems list that loadData rebuilds in place, so clearing and
        // refilling it changes what the adapter shows.
        return new RecommendAdapter(getContext(), mItems);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object t, int pos) {
        super.onItemClick(view, holder, t, pos);
        // Ignores taps that carry no item, and taps that beFastItemClick rejects as coming too
        // fast after the previous one.
        if (null == t || beFastItemClick()) {
            return;
        }
        // Each type check is separate, but a single item matches at most one of them; a ""
        // separator matches none, so tapping it does nothing.
        if (t instanceof NewItemEntity) {
            NewItemEntity entity = (NewItemEntity) t;
            // News items pass both their id and type to a news-specific opener; the other entity
            // kinds put their id under "value_1" for the detail activity.
            JumpUtils.getInstance().checkProfileOpenNews((BaseActivity) getActivity(), entity.getNewId(), entity.getType());
        }
        if (t instanceof VideoItemEntity) {
            VideoItemEntity entity = (VideoItemEntity) t;
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", entity.getVideoId());
            JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), VideoDetailsActivity.class, bundle);
        }
        if (t instanceof LiveInfoEntity) {
            LiveInfoEntity entity = (LiveInfoEntity) t;
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", entity.getId());
            JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), LiveDetailActivity.class, bundle);
        }
        if (t instanceof ActivityItemEntity) {
            ActivityItemEntity entity = (ActivityItemEntity) t;
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", entity.getActivityId());
            JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), ActivityDetailsActivity.class, bundle);
        }
        // Section headers are the Integers 1 to 4 added in onResultNext, so the value passed on
        // identifies which section's full list to open.
        if (t instanceof Integer) {
            onRecommendTypeClick((int) t);
        }
    }

    /**
     * RecommendItemsActivity receives the section number under "value_1", e.g. tapping the video
     * header passes 2.
     */
    private void onRecommendTypeClick(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("value_1", type);
        startActivity(RecommendItemsActivity.class, bundle);
    }

    @Override
    protected void loadData(int page) {
        // The request is bound to the fragment lifecycle through bindLifeCycle before subscribing.
        NetService.getInstance().recommends().compose(bindLifeCycle()).subscribe(new CustomApiCallback<RecommendEntity>() {

            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                // Shows the server's display message, then reports a failed load to the base
                // class.
                loadingComplete(false, 1);
            }

            @Override
            protected void onResultNext(RecommendEntity data) {
                // Section headers are Integer types; "" marks a separator between sections
                boolean modules = false;
                // The whole list is rebuilt on every successful load. A separator is added only
                // before a section when an earlier section was already added. Example: news and
                // lives present, videos and activities empty gives [1, news..., "", 3, lives...].
                // If all four groups are empty the list ends up empty.
                mItems.clear();
                if (CommonUtil.isNotEmpty(data.getNews())) {
                    modules = true;
                    mItems.add(1);
                    mItems.addAll(data.getNews());
                }
                if (CommonUtil.isNotEmpty(data.getVideos())) {
                    if (modules) {
                        mItems.add("");
                    }
                    mItems.add(2);
                    mItems.addAll(data.getVideos());
                    modules = true;
                }
                if (CommonUtil.isNotEmpty(data.getLives())) {
                    if (modules) {
                        mItems.add("");
                    }
                    mItems.add(3);
                    mItems.addAll(data.getLives());
                    modules = true;
                }
                if (CommonUtil.isNotEmpty(data.getActivities())) {
                    if (modules) {
                        mItems.add("");
                    }
                    mItems.add(4);
                    // The activities block does not set modules because no section follows it.
                    mItems.addAll(data.getActivities());
                }
                loadingComplete(true, 1);
            }
        });
    }

    @Override
    protected void setDivider() {
        // Skips adding the divider when the fragment has no Context.
        if (getContext() != null) {
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.black_divider)
                    .sizeResId(R.dimen.spacing_divider)
                    .marginResId(R.dimen.dp_15)
                    .build());
        }
    }

    @Override
    protected RecyclerView.Adapter dealAnimationAdapter(RecyclerView.Adapter adapter) {
        // Returns the adapter unchanged, so the list uses RecommendAdapter directly.
        return adapter;
    }
}
