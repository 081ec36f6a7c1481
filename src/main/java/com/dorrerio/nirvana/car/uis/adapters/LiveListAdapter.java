/*
 * Routes each item of a mixed Object list by its runtime class to one of two delegates registered
 * in the constructor. The matching delegate names the row layout and fills that row's views from
 * the item.
 */
package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.LiveInfoEntity;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.TimeUtil;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.List;

/**
 * Live broadcasts as grid cells. An Integer item is the search hit-count header above them.
 */
public class LiveListAdapter extends MultiItemTypeAdapter<Object> {
    public LiveListAdapter(Context context, List<Object> datas) {
        super(context, datas);
        // View types 1 and 2 are only keys for the two delegates. An item that is neither a
        // LiveInfoEntity nor an Integer matches no delegate registered here.
        addItemViewDelegate(1, new LiveDelegate());
        addItemViewDelegate(2, new NumberDelegate());
    }

    private static class LiveDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof LiveInfoEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            // The cast relies on this delegate being picked only for items that isForViewType
            // accepted.
            LiveInfoEntity entity = (LiveInfoEntity) item;
            holder.setRoundImage(R.id.img_cover, entity.getCover(), 4, false);
            holder.setTextNotHide(R.id.tv_title, entity.getTatil());
            // The raw time is turned into display text by TimeUtil.getLiveStartTimeFormat; the
            // other fields are shown as given.
            holder.setTextNotHide(R.id.tv_live_time, TimeUtil.getLiveStartTimeFormat(entity.getTime()));
            holder.setTextNotHide(R.id.tv_publish, entity.getCompany());
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_live_list_item;
        }
    }

    private static class NumberDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Integer;
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            // The hit count is formatted by CommonUtil.getSearchNumberFormat and then put in place
            // of the %s in the header sentence.
            holder.setTextNotHide(R.id.tv_number, String.format("涅槃为您找到相关直播约%s个", CommonUtil.getSearchNumberFormat((Integer) item)));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_search_news_number;
        }
    }
}
