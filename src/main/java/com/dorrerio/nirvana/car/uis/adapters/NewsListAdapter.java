/*
 * Binds a news feed or news search result to five row layouts. For each item, the delegate whose
 * isForViewType accepts it draws the row. A NewItemEntity of the IMAGE type becomes a text row
 * when it has at most one image and an image-grid row otherwise, and one of the VIDEO type becomes
 * a video row. Any List is taken as a set of banner entries, and an Integer becomes a result-count
 * line. The image-grid and banner delegates are inner classes because they read the adapter's
 * mContext. The banner delegate keeps one BannerAdapter across binds, and a click on a banner page
 * needs the context to be a BaseActivity.
 */
package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.BannerEntity;
import com.dorrerio.nirvana.car.entities.NewItemEntity;
import com.dorrerio.nirvana.car.uis.widgets.BlankRecyclerView;
import com.dorrerio.nirvana.car.uis.widgets.FullyGridLayoutManager;
import com.dorrerio.nirvana.car.uis.widgets.viewpager.AutoScrollViewPager;
import com.dorrerio.nirvana.car.uis.widgets.viewpager.ViewPagerIndicator;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.DealScrollRecyclerView;
import com.dorrerio.nirvana.car.utils.GridSpacingItemDecoration;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.ScreenUtil;

import java.util.List;

public class NewsListAdapter extends MultiItemTypeAdapter<Object> {
    public NewsListAdapter(Context context, List<Object> data) {
        super(context, data);
        // Keys 1 to 5 only register the delegates. The row an item gets comes from whichever
        // delegate's isForViewType accepts it, not from the key.
        this.addItemViewDelegate(1, new TextNewDelegate());
        this.addItemViewDelegate(2, new ImagesNewDelegate());
        this.addItemViewDelegate(3, new VideoNewDelegate());
        this.addItemViewDelegate(4, new BannerDelegate());
        this.addItemViewDelegate(5, new NumberDelegate());
    }

    private static class TextNewDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            // Takes IMAGE-type news with an image count of 1 or less. ImagesNewDelegate takes
            // counts above 1, so each IMAGE item falls to exactly one of the two: imageNo 1 lands
            // here and imageNo 2 in the grid.
            return item instanceof NewItemEntity && TextUtils.equals(Constants.NewTypeEnum.IMAGE.name(), ((NewItemEntity) item).getType())
                    && ((NewItemEntity) item).getImageNo() <= 1;
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            NewItemEntity itemEntity = (NewItemEntity) item;
            holder.setTextNotHide(R.id.tv_name, itemEntity.getTitle());
            holder.setTextNotHide(R.id.tv_user_name, itemEntity.getPublish());
            holder.setTextNotHide(R.id.tv_read, CommonUtil.getNumberFormat(itemEntity.getReadNo()));
            holder.setTextNotHide(R.id.tv_thumb, CommonUtil.getNumberFormat(itemEntity.getCollectNo()));
            // A count of 0 or below hides the cover frame, and exactly 1 shows the single cover
            // with corner value 4. Both branches set visibility explicitly because a recycled
            // holder may still carry the previous item's cover state.
            if (itemEntity.getImageNo() < 1) {
                holder.setVisible(R.id.fl_cover, false);
            } else {
                holder.setVisible(R.id.fl_cover, true);
                holder.setRoundImage(R.id.img_cover, itemEntity.getCoverUrl(), 4, false);
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_news_list_text;
        }
    }

    /**
     * Non-static so that convert can reach the enclosing adapter's mContext when it builds the
     * nested grid.
     */
    private class ImagesNewDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof NewItemEntity && TextUtils.equals(Constants.NewTypeEnum.IMAGE.name(), ((NewItemEntity) item).getType())
                    && ((NewItemEntity) item).getImageNo() > 1;
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            NewItemEntity itemEntity = (NewItemEntity) item;
            holder.setTextNotHide(R.id.tv_name, itemEntity.getTitle());
            holder.setTextNotHide(R.id.tv_user_name, itemEntity.getPublish());
            holder.setTextNotHide(R.id.tv_read, CommonUtil.getNumberFormat(itemEntity.getReadNo()));
            holder.setTextNotHide(R.id.tv_thumb, CommonUtil.getNumberFormat(itemEntity.getCollectNo()));

            BlankRecyclerView recyclerView = holder.getView(R.id.rv_images);
            // A null adapter on the nested grid triggers the one-time setup below. When the grid
            // already holds an ImageShowAdapter, that adapter is reused and only its data is
            // refreshed. The setup must not run twice on one view, because each run adds another
            // spacing decoration.
            ImageShowAdapter imageShowAdapter = (ImageShowAdapter) recyclerView.getAdapter();
            if (imageShowAdapter == null) {
                // clicks on empty grid space go to the item view
                recyclerView.setBlankListener(new BlankRecyclerView.OnBlankListener() {
                    @Override
                    public void onBlankClick(View view) {
                        ViewParent viewParent = view.getParent();
                        // The tap is forwarded only when the parent is a View; any other kind of
                        // ViewParent drops it.
                        if (viewParent instanceof View) {
                            ((View) viewParent).performClick();
                        }
                    }
                });
                // The spacing is 5 dp converted to pixels for a 3-column decoration. The column
                // count has to agree with the 3 given to the FullyGridLayoutManager below.
                int padding = ScreenUtil.dp2px(5);
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, padding, false));
                imageShowAdapter = new ImageShowAdapter(mContext);
                imageShowAdapter.setMaxSize(3);
                imageShowAdapter.setShowSize(true);
                DealScrollRecyclerView.getInstance().dealAdapter(imageShowAdapter, recyclerView,
                        new FullyGridLayoutManager(mContext, 3));
            }
            // Runs on every bind, first or recycled, so a reused grid switches to this item's
            // images after CommonUtil.convertToList turns the cover URL string into a list.
            imageShowAdapter.refreshDatas(CommonUtil.convertToList(itemEntity.getCoverUrl()));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_news_list_images;
        }
    }

    private static class VideoNewDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            // Matches on the VIDEO type alone, with no image-count test. The cover is always
            // shown, with corner value 6.
            return item instanceof NewItemEntity && TextUtils.equals(Constants.NewTypeEnum.VIDEO.name(), ((NewItemEntity) item).getType());
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            NewItemEntity itemEntity = (NewItemEntity) item;
            holder.setTextNotHide(R.id.tv_name, itemEntity.getTitle());
            holder.setTextNotHide(R.id.tv_user_name, itemEntity.getPublish());
            holder.setTextNotHide(R.id.tv_read, CommonUtil.getNumberFormat(itemEntity.getReadNo()));
            holder.setTextNotHide(R.id.tv_thumb, CommonUtil.getNumberFormat(itemEntity.getCollectNo()));
            holder.setRoundImage(R.id.img_cover, itemEntity.getCoverUrl(), 6, false);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_news_list_video;
        }
    }

    /**
     * Inner class for mContext access. Its bannerAdapter field lives as long as this delegate, so
     * every banner row of one NewsListAdapter shares a single BannerAdapter.
     */
    private class BannerDelegate implements ItemViewDelegate<Object> {
        private BannerAdapter<BannerEntity> bannerAdapter;

        @Override
        public boolean isForViewType(Object item, int position) {
            // Any List item is treated as a banner list, and convert casts it unchecked to
            // List<BannerEntity>. Lists holding other element types therefore must not be put into
            // the data.
            return item instanceof List;
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            List<BannerEntity> banners = (List<BannerEntity>) item;
            AutoScrollViewPager autoScrollViewPager = holder.getView(R.id.asvp_banner);
            LinearLayout linearLayout = holder.getView(R.id.ll_indicator);
            // The first bind creates the adapter and attaches it to the pager. Later binds swap its
            // entities and notify, and attach it to a new holder's empty pager.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerAdapter<>(mContext, banners, 6);
                bannerAdapter.setOnPagerClickListener(new BannerAdapter.OnPagerClickListener<BannerEntity>() {
                    @Override
                    public void onBannerClickListener(int position, BannerEntity entity, List<BannerEntity> entities) {
                        // mContext is cast to BaseActivity only when a page is clicked, so an
                        // adapter built with any other context throws ClassCastException at click
                        // time rather than at bind time.
                        JumpUtils.getInstance().onBannerClick((BaseActivity) mContext, entity);
                    }
                });
                autoScrollViewPager.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.setBannerEntities(banners);
                bannerAdapter.notifyDataSetChanged();
                if (autoScrollViewPager.getAdapter() != null) {
                    autoScrollViewPager.getAdapter().notifyDataSetChanged();
                } else {
                    autoScrollViewPager.setAdapter(bannerAdapter);
                }
            }
            // The indicator is rebuilt on every bind from the current getCount, so the number of
            // dots follows the latest banner list. Dots are 6 dp square with 4 dp margins.
            new ViewPagerIndicator.Builder(mContext, autoScrollViewPager, linearLayout, bannerAdapter.getCount())
                    .setDotHeightByDp(6).setDotWidthByDp(6).setMarginByDp(4)
                    .setSelectorDrawable(R.drawable.ic_news_banner_indicator).build();
            // With one banner or none the indicator row is hidden: getCount 1 gives GONE, while 3
            // gives VISIBLE.
            linearLayout.setVisibility(bannerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_news_list_banner;
        }
    }

    private static class NumberDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            // Integer items carry the total number of search results.
            return item instanceof Integer;
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            // The count is formatted by getSearchNumberFormat and placed into a fixed Chinese
            // sentence saying that about that many related news items were found.
            String number = CommonUtil.getSearchNumberFormat((Integer) item);
            holder.setTextNotHide(R.id.tv_number, String.format("涅槃为您找到相关新闻约%s个", number));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_search_news_number;
        }
    }
}
