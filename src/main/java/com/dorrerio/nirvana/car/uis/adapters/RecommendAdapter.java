/*
 * Binds a mixed recommendation feed to eight row layouts, each picked by the delegate whose
 * isForViewType accepts the item. News items are split as in NewsListAdapter: IMAGE type with at
 * most one image becomes a text row, more than one becomes a three-column image grid, and VIDEO
 * type becomes a video row. VideoItemEntity, LiveInfoEntity and ActivityItemEntity each get their
 * own card. An Integer is a section header whose value 1 to 4 picks its title, and any String
 * draws a divider row with nothing bound. Only the image-grid delegate is an inner class, since it
 * needs the adapter's mContext.
 */
package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.ActivityItemEntity;
import com.dorrerio.nirvana.car.entities.LiveInfoEntity;
import com.dorrerio.nirvana.car.entities.NewItemEntity;
import com.dorrerio.nirvana.car.entities.VideoItemEntity;
import com.dorrerio.nirvana.car.uis.widgets.BlankRecyclerView;
import com.dorrerio.nirvana.car.uis.widgets.FullyGridLayoutManager;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.DealScrollRecyclerView;
import com.dorrerio.nirvana.car.utils.GridSpacingItemDecoration;
import com.dorrerio.nirvana.car.utils.TimeUtil;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.ScreenUtil;

import java.util.List;

public class RecommendAdapter extends MultiItemTypeAdapter<Object> {
    public RecommendAdapter(Context context, List<Object> data) {
        super(context, data);
        // Keys 1 to 8 only register the delegates; the order of rows comes from the data list.
        // Section headers (Integer) and dividers (String) are ordinary items in that list, placed
        // wherever the caller puts them.
        this.addItemViewDelegate(1, new TextNewDelegate());
        this.addItemViewDelegate(2, new ImagesNewDelegate());
        this.addItemViewDelegate(3, new VideoNewDelegate());
        this.addItemViewDelegate(4, new VideoDelegate());
        this.addItemViewDelegate(5, new LiveDelegate());
        this.addItemViewDelegate(6, new ActivityDelegate());
        this.addItemViewDelegate(7, new TypeDelegate());
        this.addItemViewDelegate(8, new LineDelegate());
    }

    private static class TextNewDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            // An image count of 1 or less lands here and 2 or more in ImagesNewDelegate. With
            // exactly one image the cover is kept; with fewer, it is hidden.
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
            // Visibility is set in both branches because a recycled row may come from an item with
            // the other cover state.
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
     * Non-static because convert reaches the outer adapter's mContext to create the grid adapter
     * and its layout manager.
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
            // The grid's existing adapter decides the path. When it is null, the listener, spacing
            // and ImageShowAdapter are set up. When it is present, only the data is replaced,
            // which keeps a second spacing decoration from being stacked onto the same view.
            ImageShowAdapter imageShowAdapter = (ImageShowAdapter) recyclerView.getAdapter();
            if (imageShowAdapter == null) {
                // clicks on empty grid space go to the item view
                recyclerView.setBlankListener(new BlankRecyclerView.OnBlankListener() {
                    @Override
                    public void onBlankClick(View view) {
                        // Only a parent that is a View receives the forwarded click; other
                        // ViewParent kinds ignore the tap.
                        ViewParent viewParent = view.getParent();
                        if (viewParent instanceof View) {
                            ((View) viewParent).performClick();
                        }
                    }
                });
                // 5 dp of spacing in pixels for a 3-column decoration, which must match the 3
                // columns of the FullyGridLayoutManager passed to dealAdapter.
                int padding = ScreenUtil.dp2px(5);
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, padding, false));
                imageShowAdapter = new ImageShowAdapter(mContext);
                imageShowAdapter.setMaxSize(3);
                imageShowAdapter.setShowSize(true);
                DealScrollRecyclerView.getInstance().dealAdapter(imageShowAdapter, recyclerView,
                        new FullyGridLayoutManager(mContext, 3));
            }
            // Refreshed on every bind, so a reused grid always shows this item's images, taken
            // from the cover URL string via CommonUtil.convertToList.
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
            // VIDEO-type news needs no image count. Its single cover is drawn with corner value 6,
            // against 4 for the text row.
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
     * Standalone video items, unlike VIDEO-type news, also show a relative publish time and a
     * duration label over the cover.
     */
    private static class VideoDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof VideoItemEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            VideoItemEntity entity = (VideoItemEntity) item;
            holder.setTextNotHide(R.id.tv_name, entity.getTitle());
            holder.setTextNotHide(R.id.tv_user_name, entity.getPublish());
            // Two TimeUtil classes are in use. This delegate and ActivityDelegate call the
            // library's by its full name, while LiveDelegate uses the imported app TimeUtil for
            // its start time.
            holder.setTextNotHide(R.id.tv_time, com.leo.afbaselibrary.utils.TimeUtil.getRecentlyTime(entity.getPublishTime()));
            holder.setTextNotHide(R.id.tv_read, CommonUtil.getNumberFormat(entity.getReadNo()));
            // The thumb field shows getCountDown, passed through the same getNumberFormat as the
            // read count.
            holder.setTextNotHide(R.id.tv_thumb, CommonUtil.getNumberFormat(entity.getCountDown()));
            holder.setRoundImage(R.id.img_cover, entity.getCoverUrl(), 4, false);
            holder.setText(R.id.tv_duration, com.leo.afbaselibrary.utils.TimeUtil.getTimeDuration(entity.getDuration()));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_recommend_video;
        }
    }


    private static class LiveDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            // Live entries carry no read or like counts. The company name goes into tv_publish,
            // and the start time is formatted by the app's own TimeUtil.
            return item instanceof LiveInfoEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            LiveInfoEntity entity = (LiveInfoEntity) item;
            holder.setRoundImage(R.id.img_cover_in, entity.getCover(), 6, false);
            holder.setText(R.id.tv_live_time, TimeUtil.getLiveStartTimeFormat(entity.getTime()));
            holder.setTextNotHide(R.id.tv_publish, entity.getCompany());
            holder.setText(R.id.tv_speaker, entity.getHonoredGuest());
            holder.setTextNotHide(R.id.tv_title, entity.getTatil());
            holder.setTextNotHide(R.id.tv_intro, entity.getIntro());
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_recommend_live;
        }
    }

    private static class ActivityDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof ActivityItemEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            ActivityItemEntity entity = (ActivityItemEntity) item;
            holder.setRoundImage(R.id.img_cover, entity.getCover(), 4, false);
            holder.setTextNotHide(R.id.tv_name, entity.getTitle());
            holder.setTextNotHide(R.id.tv_read, CommonUtil.getNumberFormat(entity.getReadNo()));
            holder.setTextNotHide(R.id.tv_join, CommonUtil.getNumberFormat(entity.getJoinNo()));
            holder.setTextNotHide(R.id.tv_time, com.leo.afbaselibrary.utils.TimeUtil.getMdMayYearTime(entity.getStartTime()));
            holder.setTextNotHide(R.id.tv_publish, entity.getAddress());
            // One test, price above 0, drives both the text and its colour, so they always agree.
            // A price of 0 or below shows 免费 (free) in the free colour; anything higher shows ￥
            // followed by the amount from getMayTwoMoney in the paid colour.
            holder.setTextNotHide(R.id.tv_price, entity.getActivityPrice() > 0 ? String.format("￥%s", CommonUtil.getMayTwoMoney(entity.getActivityPrice())) : "免费");
            holder.setTextColorRes(R.id.tv_price, entity.getActivityPrice() > 0 ? R.color.activity_price_has : R.color.activity_price_free);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_activity_list_activity;
        }
    }

    private static class TypeDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            // Integer items are section headers placed between the groups of the feed.
            return item instanceof Integer;
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            int type = (int) item;
            // Values 1 to 4 map to the news, video, live and activity titles; for example, 3 sets
            // 直播 (live). Any other value sets nothing, so a recycled header keeps whatever title
            // it last showed.
            switch (type) {
                case 1:
                    holder.setTextNotHide(R.id.tv_name, "新闻");
                    break;
                case 2:
                    holder.setTextNotHide(R.id.tv_name, "视频");
                    break;
                case 3:
                    holder.setTextNotHide(R.id.tv_name, "直播");
                    break;
                case 4:
                    holder.setTextNotHide(R.id.tv_name, "活动");
                    break;
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_recommend_type;
        }
    }

    private static class LineDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            // Any String item, whatever its content, becomes a divider row.
            return item instanceof String;
        }

        /**
         * Nothing is bound here; the divider's look comes entirely from its layout.
         */
        @Override
        public void convert(CommonHolder holder, Object item, int position) {

        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_recommend_line;
        }
    }

}
