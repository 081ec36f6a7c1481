/*
 * Renders a video feed mixing VideoItemEntity rows, a List of BannerEntity shown as an
 * auto-scrolling banner, and an Integer result count header. Each item is routed to a delegate by
 * its class. BannerDelegate keeps a single BannerAdapter in a field that is reused across every
 * bind of a banner row, and it rebuilds the page indicator each time. getVideoPublishString
 * separately formats a "publisher | time" line in which only the separator is restyled.
 */
package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.BannerEntity;
import com.dorrerio.nirvana.car.entities.VideoItemEntity;
import com.dorrerio.nirvana.car.uis.widgets.VerticalAlignTextSpan;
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

public class VideoListAdapter extends MultiItemTypeAdapter<Object> {

    public VideoListAdapter(Context context, List<Object> datas) {
        super(context, datas);
        addItemViewDelegate(1, new VideoDelegate());
        addItemViewDelegate(2, new BannerDelegate());
        addItemViewDelegate(3, new NumberDelegate());
    }

    private class VideoDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof VideoItemEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            VideoItemEntity videoItemEntity = (VideoItemEntity) o;
            holder.setTextNotHide(R.id.tv_name, videoItemEntity.getTitle());
            holder.setTextNotHide(R.id.tv_user_name, videoItemEntity.getPublish());
            // The publish time is converted by TimeUtil into a relative recent-time string before
            // display.
            holder.setTextNotHide(R.id.tv_time, TimeUtil.getRecentlyTime(videoItemEntity.getPublishTime()));
            holder.setTextNotHide(R.id.tv_read, CommonUtil.getNumberFormat(videoItemEntity.getReadNo()));
            // tv_thumb here shows the value of getCountDown, not a read or collect count.
            holder.setTextNotHide(R.id.tv_thumb, CommonUtil.getNumberFormat(videoItemEntity.getCountDown()));
            holder.setRoundImage(R.id.img_cover, videoItemEntity.getCoverUrl(), 4, false);
            holder.setText(R.id.tv_duration, TimeUtil.getTimeDuration(videoItemEntity.getDuration()));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_video_list_item;
        }
    }

    /**
     * There is one instance per adapter, so the bannerAdapter field is shared by every banner row
     * this adapter ever binds.
     */
    private class BannerDelegate implements ItemViewDelegate<Object> {
        private BannerAdapter<BannerEntity> bannerAdapter;

        @Override
        public boolean isForViewType(Object item, int position) {
            // Any List matches, so a list placed in the data must hold BannerEntity elements,
            // because convert casts it unchecked.
            return item instanceof List;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            List<BannerEntity> bannerEntities = (List<BannerEntity>) o;
            AutoScrollViewPager autoScrollViewPager = holder.getView(R.id.asvp_banner);
            LinearLayout llIndicator = holder.getView(R.id.ll_indicator);
            // The first bind creates the adapter and attaches it to the pager. Later binds swap in
            // the new list and refresh, and attach the adapter to a new holder's empty pager.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerAdapter<>(mContext, bannerEntities, 6);
                // Banner taps go through JumpUtils with mContext cast to BaseActivity, so this
                // adapter must be created with a BaseActivity context or a tap throws
                // ClassCastException.
                bannerAdapter.setOnPagerClickListener((bannerPosition, banner, banners) ->
                        JumpUtils.getInstance().onBannerClick(((BaseActivity) mContext), banner));
                autoScrollViewPager.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.setBannerEntities(bannerEntities);
                bannerAdapter.notifyDataSetChanged();
                // A recycled holder's pager already has the shared adapter and only needs a
                // refresh.
                if (autoScrollViewPager.getAdapter() != null)
                    autoScrollViewPager.getAdapter().notifyDataSetChanged();
                else
                    autoScrollViewPager.setAdapter(bannerAdapter);
            }
            // The indicator is rebuilt on each bind so its dot count follows the current
            // bannerAdapter.getCount().
            new ViewPagerIndicator.Builder(mContext, autoScrollViewPager,
                    llIndicator, bannerAdapter.getCount())
                    .setDotHeightByDp(6).setDotWidthByDp(6).setMarginByDp(4)
                    .setSelectorDrawable(R.drawable.ic_news_banner_indicator)
                    .build();
            // With a single banner the count is 1 and the dots are hidden, since there is nothing
            // to page between.
            llIndicator.setVisibility(bannerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_video_list_banner;
        }
    }

    private static class NumberDelegate implements ItemViewDelegate<Object> {


        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Integer;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            holder.setTextNotHide(R.id.tv_number, String.format("涅槃为您找到相关视频约%s个", CommonUtil.getSearchNumberFormat((Integer) o)));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_search_videos_number;
        }
    }

    /**
     * Builds "publisher | time" and applies VerticalAlignTextSpan only to the separator character.
     * For example, publisher "Ann" gives "Ann | 5m", where index 4 (length 3 + 1) is '|' and the
     * span covers [4, 5). The publisher must not be null, because publisher.length() is called on
     * it.
     */
    public SpannableString getVideoPublishString(String publisher,String publishTime){
        SpannableString styledText = new SpannableString(String.format("%s | %s", publisher, publishTime));
        VerticalAlignTextSpan textSpan = new VerticalAlignTextSpan(11, 0x4C878C91);
        styledText.setSpan(textSpan, publisher.length()+1, publisher.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }
}
