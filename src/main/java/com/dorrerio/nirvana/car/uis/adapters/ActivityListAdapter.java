/*
 * Binds a mixed list of rows for an activity listing: a result count, a banner carousel and
 * activity cards. The constructor registers three delegates under keys 1 to 3, and each claims
 * rows by the runtime type of the item: an Integer becomes the count line, any List becomes the
 * banner, and an ActivityItemEntity becomes a card. The banner delegate keeps one BannerAdapter
 * across binds, rebuilds the dot indicator each time, and hands a tapped banner to JumpUtils.
 */
package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.ActivityItemEntity;
import com.dorrerio.nirvana.car.entities.BannerEntity;
import com.dorrerio.nirvana.car.uis.widgets.viewpager.AutoScrollViewPager;
import com.dorrerio.nirvana.car.uis.widgets.viewpager.ViewPagerIndicator;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.TimeUtil;

import java.util.List;

public class ActivityListAdapter extends MultiItemTypeAdapter<Object> {
    public ActivityListAdapter(Context context, List<Object> datas) {
        super(context, datas);
        addItemViewDelegate(1, new ActivityDelegate());
        addItemViewDelegate(2, new BannerDelegate());
        addItemViewDelegate(3, new NumberDelegate());
    }

    /**
     * Static because it touches no adapter state and needs only the Integer item itself.
     */
    private static class NumberDelegate implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_search_activity_number;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Integer;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            // Only Integer items reach here, so the cast holds; the value is unboxed and formatted
            // by CommonUtil.getSearchNumberFormat before it goes into the count sentence.
            holder.setTextNotHide(R.id.tv_number, String.format("涅槃为您找到相关活动约%s个", CommonUtil.getSearchNumberFormat((int) o)));
        }
    }

    /**
     * Not static, because it reads mContext and holds the shared bannerAdapter; the constructor
     * makes one instance per list adapter.
     */
    private class BannerDelegate implements ItemViewDelegate<Object> {
        private BannerAdapter<BannerEntity> bannerAdapter;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_activity_list_banner;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // Any List matches, whatever its elements; convert then treats it as a list of
            // BannerEntity without checking.
            return item instanceof List;
        }


        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            List<BannerEntity> entities = (List<BannerEntity>) o;
            AutoScrollViewPager viewPager = holder.getView(R.id.asvp_banner);
            LinearLayout llIndicator = holder.getView(R.id.ll_indicator);
            // The banner adapter lives on the delegate, so all banner rows of this list share one
            // adapter. It is created once; later binds swap in the new list and notify, and attach
            // it to a pager that has none yet (a new row holder).
            if (bannerAdapter == null) {
                bannerAdapter = new BannerAdapter<>(mContext, entities, 6);
                // The click handler casts mContext to BaseActivity, so the list adapter must be
                // built with a BaseActivity context or a tap throws ClassCastException.
                bannerAdapter.setOnPagerClickListener((bannerPosition, entity, banners) -> JumpUtils.getInstance().onBannerClick((BaseActivity) mContext, entity));
                viewPager.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.setBannerEntities(entities);
                bannerAdapter.notifyDataSetChanged();
                if (viewPager.getAdapter() != null) {
                    viewPager.getAdapter().notifyDataSetChanged();
                } else {
                    viewPager.setAdapter(bannerAdapter);
                }
            }

            // The indicator is built anew on every bind with the current page count, so its dots
            // follow a list that grew or shrank: 6dp dots spaced 4dp apart.
            new ViewPagerIndicator.Builder(mContext, viewPager, llIndicator, bannerAdapter.getCount())
                    .setDotHeightByDp(6)
                    .setDotWidthByDp(6)
                    .setMarginByDp(4)
                    .setSelectorDrawable(R.drawable.ic_news_banner_indicator)
                    .build();

            // Dots show only for two or more banners; with one banner or an empty list the
            // indicator row is gone.
            llIndicator.setVisibility(bannerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    private class ActivityDelegate implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_activity_list_activity;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof ActivityItemEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            ActivityItemEntity entity = (ActivityItemEntity) o;
            holder.setRoundImage(R.id.img_cover, entity.getCover(), 4, false);
            holder.setTextNotHide(R.id.tv_name, entity.getTitle());
            holder.setTextNotHide(R.id.tv_read, CommonUtil.getNumberFormat(entity.getReadNo()));
            holder.setTextNotHide(R.id.tv_join, CommonUtil.getNumberFormat(entity.getJoinNo()));
            holder.setTextNotHide(R.id.tv_time, TimeUtil.getMdMayYearTime(entity.getStartTime()));
            holder.setTextNotHide(R.id.tv_publish, entity.getAddress());
            // A price above zero shows the currency sign plus CommonUtil.getMayTwoMoney's text;
            // zero or a negative price shows the free label instead.
            holder.setTextNotHide(R.id.tv_price, entity.getActivityPrice() > 0 ? String.format("￥%s", CommonUtil.getMayTwoMoney(entity.getActivityPrice())) : "免费");
            // Uses the same price test as the text above, so label and colour always agree; change
            // both together.
            holder.setTextColorRes(R.id.tv_price, entity.getActivityPrice() > 0 ? R.color.activity_price_has : R.color.activity_price_free);
        }
    }
}
