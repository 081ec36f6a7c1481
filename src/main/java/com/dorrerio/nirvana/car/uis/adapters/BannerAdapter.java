/*
 * Feeds a ViewPager with one page per banner item, each inflated from layout_banner with the
 * item's name and its cover loaded through GlideUtils. The list can be swapped with
 * setBannerEntities, after which the caller notifies the adapter; since every page reports
 * POSITION_NONE, all pages are then rebuilt from the new list. Taps on a page's image go to an
 * optional OnPagerClickListener along with the full list.
 */
package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.BannerInterface;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.utils.GlideUtils;

import java.util.List;

public class BannerAdapter<T extends BannerInterface> extends PagerAdapter {
    private Context context;
    private List<T> bannerEntities;
    private OnPagerClickListener<T> onPagerClickListener;
    /**
     * Corner radius in dp for the cover; 0 or less loads the image without rounding.
     */
    private int cornerDp;

    public BannerAdapter(Context context, List<T> bannerEntities, int cornerDp) {
        this.context = context;
        this.bannerEntities = bannerEntities;
        this.cornerDp = cornerDp;
    }

    public void setBannerEntities(List<T> bannerEntities) {
        this.bannerEntities = bannerEntities;
    }

    public T getBanner(int position) {
        // Wraps the position by the list size, so with 3 banners position 7 gives index 1; a null
        // list returns null.
        return bannerEntities == null ? null : bannerEntities.get(position % bannerEntities.size());
    }

    public void setOnPagerClickListener(OnPagerClickListener<T> onPagerClickListener) {
        this.onPagerClickListener = onPagerClickListener;
    }

    @Override
    public int getCount() {
        return bannerEntities == null ? 0 : bannerEntities.size();
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so a new list of the same size shows its own
     * banners.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own root view, which instantiateItem returns and
        // destroyItem removes.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Uses the same wrap by list size as getBanner.
        BannerInterface bannerEntity = bannerEntities.get(position % getCount());
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner, container, false);
        ImageView imageView = view.findViewById(R.id.img_banner);
        TextView tvName = view.findViewById(R.id.tv_name);
        // A null name goes through CommonUtil.getNoneNullStr rather than straight to setText.
        tvName.setText(CommonUtil.getNoneNullStr(bannerEntity.getName()));
        if (cornerDp > 0)
            GlideUtils.loadRoundImage(context, bannerEntity.getCover(), true, imageView, cornerDp);
        else
            GlideUtils.loadImage(context, bannerEntity.getCover(), true, imageView);
        imageView.setOnClickListener(v -> {
            // The list is read at tap time, not when the page was built, so after
            // setBannerEntities the click reports the entity from the current list.
            if (onPagerClickListener != null && bannerEntities != null && bannerEntities.size() > 0) {
                onPagerClickListener.onBannerClickListener(position, bannerEntities.get(position % bannerEntities.size()), bannerEntities);
            }
        });

        container.addView(view);

        return view;
    }

    public interface OnPagerClickListener<K> {
        void onBannerClickListener(int position, K entity, List<K> entities);
    }
}
