package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.utils.GlideUtils;

/**
 * The picture grid of a news row. At most maxSize pictures are shown; with showSize on, the last
 * shown cell carries a "+N" badge counting the pictures left out.
 */
public class ImageShowAdapter extends BaseAdapterWithHF<String, BaseAdapterWithHF.ViewHolder> {
    private int maxSize;
    private boolean showSize;

    public ImageShowAdapter(Context context) {
        super(context);
    }

    /**
     * 0 or less shows every picture.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        notifyDataSetChanged();
    }

    public void setShowSize(boolean showSize) {
        this.showSize = showSize;
        notifyDataSetChanged();
    }

    @Override
    public int getItemRealCount() {
        return maxSize > 0 ? Math.min(maxSize, mDatas.size()) : mDatas.size();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_image_show_item;
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void convert(ViewHolder holder, String data, int position) {
        GlideUtils.loadRoundImage(mContext, data, false, holder.getView(R.id.img_image), 4);
        int hidden = mDatas.size() - getItemRealCount();
        boolean badge = showSize && hidden > 0 && position == getItemRealCount() - 1;
        TextView tvSize = holder.getView(R.id.tv_size);
        tvSize.setVisibility(badge ? View.VISIBLE : View.GONE);
        tvSize.setText(String.format("+%s", hidden));
    }
}
