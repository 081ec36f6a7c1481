/*
 * Renders a video news detail screen made of one VideoNewsDetailsEntity info block followed by
 * related NewItemEntity video rows. The info block shows title, play count, time and like/collect
 * state. Its share, thumb and collect frames all report clicks to the OnOperateClickListener
 * registered through setOnOperateClickListener. The listener is read when a click happens rather
 * than when the row is bound, so it can be set or replaced after the list is shown.
 */
package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.NewItemEntity;
import com.dorrerio.nirvana.car.entities.VideoNewsDetailsEntity;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.TimeUtil;

import java.util.ArrayList;

public class VideoNewsDetailsAdapter extends MultiItemTypeAdapter<Object> {
    /**
     * This stays null until set; while it is null, taps on the operate buttons do nothing.
     */
    private OnOperateClickListener onOperateClickListener;

    public VideoNewsDetailsAdapter(Context context, ArrayList<Object> datas) {
        super(context, datas);
        addItemViewDelegate(1, new NewsDelegate());
        addItemViewDelegate(2, new InfoDelegate());
    }

    private static class NewsDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof NewItemEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            NewItemEntity newItemEntity = (NewItemEntity) o;
            holder.setTextNotHide(R.id.tv_name, newItemEntity.getTitle());
            holder.setTextNotHide(R.id.tv_user_name, newItemEntity.getPublish());
            holder.setTextNotHide(R.id.tv_read, CommonUtil.getNumberFormat(newItemEntity.getReadNo()));
            holder.setTextNotHide(R.id.tv_thumb, CommonUtil.getNumberFormat(newItemEntity.getCollectNo()));
            // The thumb count is written and then hidden, so related rows never show it.
            holder.setVisible(R.id.tv_thumb, false);
            holder.setRoundImage(R.id.img_cover, newItemEntity.getCoverUrl(), 4, false);
            // The duration is converted by TimeUtil into a display string for the cover overlay.
            holder.setTextNotHide(R.id.tv_duration, TimeUtil.getTimeDuration(newItemEntity.getDuration()));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_video_news_item;
        }
    }

    /**
     * Not static because its click handler reads the outer adapter's onOperateClickListener.
     */
    private class InfoDelegate implements ItemViewDelegate<Object> {
        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof VideoNewsDetailsEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            VideoNewsDetailsEntity detailsEntity = (VideoNewsDetailsEntity) o;

            holder.setTextNotHide(R.id.tv_name, detailsEntity.getTitle());
            holder.setTextNotHide(R.id.tv_browser, String.format("%s次播放", CommonUtil.getNumberFormat(
                    detailsEntity.getPlayNumber())));
            holder.setTextNotHide(R.id.tv_time, TimeUtil.getRecentlyTime(detailsEntity.getCreateTime()));

            // The selected state is set on both the text and its frame so the whole button
            // reflects whether the video is liked; the same pairing is used for collect below.
            holder.setSelected(R.id.tv_thumb, detailsEntity.isLike());
            holder.setSelected(R.id.fl_thumb, detailsEntity.isLike());
            holder.setTextNotHide(R.id.tv_thumb, CommonUtil.getNumberFormat(detailsEntity.getThumbNo()));

            holder.setSelected(R.id.tv_collect, detailsEntity.isEnshrine());
            holder.setSelected(R.id.fl_collect, detailsEntity.isEnshrine());
            holder.setTextNotHide(R.id.tv_collect, CommonUtil.getNumberFormat(detailsEntity.getCollectNum()));
            // One handler serves all three buttons and passes along the clicked view, so the
            // receiver must tell share, thumb and collect apart by the view itself.
            View.OnClickListener onClickListener = v -> {
                if (VideoNewsDetailsAdapter.this.onOperateClickListener != null)
                    VideoNewsDetailsAdapter.this.onOperateClickListener.onOperateClick(v);
            };
            holder.setOnClickListener(R.id.fl_share, onClickListener);
            holder.setOnClickListener(R.id.fl_thumb, onClickListener);
            holder.setOnClickListener(R.id.fl_collect, onClickListener);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_video_news_info;
        }
    }

    /**
     * Can be called at any time, even after rows are bound, because the click handlers look up
     * this field when a click happens.
     */
    public void setOnOperateClickListener(OnOperateClickListener onOperateClickListener) {
        this.onOperateClickListener = onOperateClickListener;
    }

    /**
     * Receives the tapped share, thumb or collect frame from the info block.
     */
    public interface OnOperateClickListener {
        void onOperateClick(View view);
    }
}
