/*
 * Renders a news search result list that mixes an Integer result count with NewItemEntity
 * articles, choosing one row layout per item. Each delegate's isForViewType decides which rows it
 * draws. Integer items become the count header. NewItemEntity items split on their type string:
 * VIDEO gets a single-cover video row, and IMAGE is split again by image count into a three-column
 * image grid (more than one image) or a text row with an optional cover (zero or one). A
 * NewItemEntity whose type is neither VIDEO nor IMAGE matches none of these delegates.
 */
package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.NewItemEntity;
import com.dorrerio.nirvana.car.uis.widgets.BlankRecyclerView;
import com.dorrerio.nirvana.car.uis.widgets.FullyGridLayoutManager;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.DealScrollRecyclerView;
import com.dorrerio.nirvana.car.utils.GridSpacingItemDecoration;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.ScreenUtil;

import java.util.List;

public class SearchNewsListAdapter extends MultiItemTypeAdapter<Object> {
    public SearchNewsListAdapter(Context context, List<Object> datas) {
        super(context, datas);
        // The four match conditions do not overlap (Integer against NewItemEntity, VIDEO against
        // IMAGE, image count above 1 against 1 or less), so at most one delegate accepts any item.
        addItemViewDelegate(1, new TextNewDelegate());
        addItemViewDelegate(2, new ImagesNewDelegate());
        addItemViewDelegate(3, new VideoNewDelegate());
        addItemViewDelegate(4,new NumberDelegate());
    }

    private static class NumberDelegate implements ItemViewDelegate<Object> {


        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Integer;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            // The cast cannot fail here because isForViewType only accepted Integer items; the
            // count is formatted by CommonUtil before it is placed into the header sentence.
            holder.setTextNotHide(R.id.tv_number, String.format("涅槃为您找到相关结果约%s个", CommonUtil.getSearchNumberFormat((Integer) o)));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_search_news_number;
        }
    }

    private static class VideoNewDelegate implements ItemViewDelegate<Object> {
        @Override
        public boolean isForViewType(Object item, int position) {
            // TextUtils.equals treats null as a value rather than throwing, so an entity with a
            // null type simply does not match.
            return item instanceof NewItemEntity
                    && TextUtils.equals(Constants.NewTypeEnum.VIDEO.name(), ((NewItemEntity) item).getType());
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            NewItemEntity newItemEntity = (NewItemEntity) o;
            holder.setTextNotHide(R.id.tv_name, newItemEntity.getTitle());
            holder.setTextNotHide(R.id.tv_user_name, newItemEntity.getPublish());
            holder.setTextNotHide(R.id.tv_read, CommonUtil.getNumberFormat(newItemEntity.getReadNo()));
            // The tv_thumb field shows the collect count, not a like count.
            holder.setTextNotHide(R.id.tv_thumb, CommonUtil.getNumberFormat(newItemEntity.getCollectNo()));
            holder.setImage(R.id.img_cover, newItemEntity.getCoverUrl(), false);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_news_list_video;
        }
    }

    /**
     * Not static because it needs the outer adapter's mContext to build the nested image adapter.
     */
    private class ImagesNewDelegate implements ItemViewDelegate<Object> {
        @Override
        public boolean isForViewType(Object item, int position) {
            // For example, getImageNo() of 3 selects this grid row, while 1 or 0 falls through to
            // TextNewDelegate.
            return item instanceof NewItemEntity
                    && TextUtils.equals(Constants.NewTypeEnum.IMAGE.name(), ((NewItemEntity) item).getType())
                    && ((NewItemEntity) item).getImageNo() > 1;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            NewItemEntity newItemEntity = (NewItemEntity) o;
            holder.setTextNotHide(R.id.tv_name, newItemEntity.getTitle());
            holder.setTextNotHide(R.id.tv_user_name, newItemEntity.getPublish());
            holder.setTextNotHide(R.id.tv_read, CommonUtil.getNumberFormat(newItemEntity.getReadNo()));
            holder.setTextNotHide(R.id.tv_thumb, CommonUtil.getNumberFormat(newItemEntity.getCollectNo()));
            // Rows are recycled, so this RecyclerView may already carry an adapter from an earlier
            // bind; the null check below limits the one-time setup to a fresh view.
            BlankRecyclerView rvImages = holder.getView(R.id.rv_images);
            ImageShowAdapter imageShowAdapter = (ImageShowAdapter) rvImages.getAdapter();
            if (imageShowAdapter == null) {
                // taps on empty space of the image grid are passed on to the item
                rvImages.setBlankListener(view -> {
                    // Clicking the parent lets the row's own click handling run when the tap
                    // misses every image.
                    ViewParent viewParent = view.getParent();
                    if (viewParent instanceof View) {
                        ((View) viewParent).performClick();
                    }
                });
                // Three columns keep the spacing in step with the three-column layout manager and
                // the three-image cap set below.
                GridSpacingItemDecoration spacingDecoration = new GridSpacingItemDecoration(3,
                        ScreenUtil.dp2px(5), false);
                rvImages.addItemDecoration(spacingDecoration);
                imageShowAdapter = new ImageShowAdapter(mContext);
                imageShowAdapter.setMaxSize(3);
                imageShowAdapter.setShowSize(true);
                DealScrollRecyclerView.getInstance().dealAdapter(imageShowAdapter, rvImages,
                        new FullyGridLayoutManager(mContext, 3));
            }
            // Runs on every bind, including reused rows, so the grid always shows the current
            // item's cover URLs.
            imageShowAdapter.refreshDatas(CommonUtil.convertToList(newItemEntity.getCoverUrl()));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_news_list_images;
        }
    }

    private static class TextNewDelegate implements ItemViewDelegate<Object> {
        @Override
        public boolean isForViewType(Object item, int position) {
            // This is the complement of the grid condition for IMAGE items, covering both articles
            // with no image and articles with exactly one.
            return item instanceof NewItemEntity
                    && TextUtils.equals(Constants.NewTypeEnum.IMAGE.name(), ((NewItemEntity) item).getType())
                    && ((NewItemEntity) item).getImageNo() <= 1;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            NewItemEntity newItemEntity = (NewItemEntity) o;
            holder.setTextNotHide(R.id.tv_name, newItemEntity.getTitle());
            holder.setTextNotHide(R.id.tv_user_name, newItemEntity.getPublish());
            holder.setTextNotHide(R.id.tv_read, CommonUtil.getNumberFormat(newItemEntity.getReadNo()));
            holder.setTextNotHide(R.id.tv_thumb, CommonUtil.getNumberFormat(newItemEntity.getCollectNo()));
            // A count of 0 hides the cover frame. Setting it visible again in the else branch is
            // needed because a recycled row may have been hidden by an earlier item.
            if (newItemEntity.getImageNo() < 1) {
                holder.setVisible(R.id.fl_cover, false);
            } else {
                holder.setVisible(R.id.fl_cover, true);
                holder.setImage(R.id.img_cover, newItemEntity.getCoverUrl(), false);
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_news_list_text;
        }
    }
}
