/*
 * Shows a list of saved articles in one of three row layouts, chosen from each entity's type
 * string and image count. VIDEO articles use the video row, IMAGE articles with at most one image
 * use the single-cover row, and IMAGE articles with more than one image use a row holding a
 * three-column image grid. No delegate registered here matches any other type string. The grid row
 * keeps the nested RecyclerView's adapter once attached and only refreshes its data on later
 * binds.
 */
package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.ArticalEntity;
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

public class ArticlCollectAdapter extends MultiItemTypeAdapter<ArticalEntity> {
    public ArticlCollectAdapter(Context context, List<ArticalEntity> datas) {
        super(context, datas);
        addItemViewDelegate(1, new ThreePicDelegate());
        addItemViewDelegate(2, new OnePicDelegate());
        addItemViewDelegate(3, new MovieDelegate());
    }

    private class MovieDelegate implements ItemViewDelegate<ArticalEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_news_list_video;
        }

        @Override
        public boolean isForViewType(ArticalEntity item, int position) {
            // TextUtils.equals accepts a null type, which simply fails to match.
            return TextUtils.equals(Constants.NewTypeEnum.VIDEO.name(), item.getType());
        }

        @Override
        public void convert(CommonHolder holder, ArticalEntity artical, int position) {
            holder.setTextNotHide(R.id.tv_name, artical.getTitle());
            holder.setTextNotHide(R.id.tv_user_name, artical.getPublish());
            holder.setTextNotHide(R.id.tv_read, CommonUtil.getNumberFormat(artical.getReadNo()));
            holder.setTextNotHide(R.id.tv_thumb, CommonUtil.getNumberFormat(artical.getCollectNo()));
            // Cover corners are rounded at 6dp here, against 4dp in the single-cover row.
            holder.setRoundImage(R.id.img_cover, artical.getCoverUrl(), 6, false);
        }
    }

    private class OnePicDelegate implements ItemViewDelegate<ArticalEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_artical_item_one;
        }

        @Override
        public boolean isForViewType(ArticalEntity item, int position) {
            // The two IMAGE delegates split on imageNo with no gap or overlap: 1 or less comes
            // here, 2 and up goes to the three-image row.
            return TextUtils.equals(Constants.NewTypeEnum.IMAGE.name(), item.getType())
                    && item.getImageNo() <= 1;
        }

        @Override
        public void convert(CommonHolder holder, ArticalEntity artical, int position) {
            holder.setText(R.id.tv_title, artical.getTitle());
            holder.setText(R.id.tv_publish, artical.getPublish());
            holder.setText(R.id.tv_read, CommonUtil.getNumberFormat(artical.getReadNo()));
            holder.setText(R.id.tv_collect, CommonUtil.getNumberFormat(artical.getCollectNo()));
            // An imageNo of 0 or less hides the whole cover frame; 1 shows the cover rounded at
            // 4dp.
            if (artical.getImageNo() > 0) {
                holder.setVisible(R.id.fl_img_cover, true);
                holder.setRoundImage(R.id.img_cover, artical.getCoverUrl(), 4, false);
            } else
                holder.setVisible(R.id.fl_img_cover, false);
        }
    }

    /**
     * 多于一张图片的类型使用（最多显示三张）
     */
    private class ThreePicDelegate implements ItemViewDelegate<ArticalEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_artical_item_three;
        }

        @Override
        public boolean isForViewType(ArticalEntity item, int position) {
            return TextUtils.equals(Constants.NewTypeEnum.IMAGE.name(), item.getType())
                    && item.getImageNo() > 1;
        }

        @Override
        public void convert(CommonHolder holder, ArticalEntity artical, int position) {
            holder.setText(R.id.tv_title, artical.getTitle());
            holder.setText(R.id.tv_publish, artical.getPublish());
            holder.setText(R.id.tv_read, CommonUtil.getNumberFormat(artical.getReadNo()));
            holder.setText(R.id.tv_collect, CommonUtil.getNumberFormat(artical.getCollectNo()));
            BlankRecyclerView rvImages = holder.getView(R.id.rv_images);
            // A recycled row keeps its RecyclerView and the adapter set on it, so a null adapter
            // marks a row being bound for the first time.
            ImageShowAdapter imageShowAdapter = (ImageShowAdapter) rvImages.getAdapter();
            // All one-time setup sits inside this branch; running it on every bind would stack
            // another spacing decoration onto the grid each time.
            if (imageShowAdapter == null) {
                // Taps on empty space inside the grid are forwarded as a click on the grid's
                // parent view, so the article row still responds there.
                rvImages.setBlankListener(view -> {
                    ViewParent parent = view.getParent();
                    if (parent instanceof View) {
                        ((View) parent).performClick();
                    }
                });
                // Spacing of 5dp across three columns, matching the span of 3 given to
                // FullyGridLayoutManager below.
                rvImages.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(5), false));
                imageShowAdapter = new ImageShowAdapter(mContext);
                imageShowAdapter.setMaxSize(3);
                imageShowAdapter.setShowSize(true);
                DealScrollRecyclerView.getInstance().dealAdapter(imageShowAdapter, rvImages, new FullyGridLayoutManager(mContext, 3));
            }
            // Runs on every bind, first or reused, so the grid shows the current article's images,
            // built by CommonUtil.convertToList from the cover URL value.
            imageShowAdapter.refreshDatas(CommonUtil.convertToList(artical.getCoverUrl()));
        }
    }
}
