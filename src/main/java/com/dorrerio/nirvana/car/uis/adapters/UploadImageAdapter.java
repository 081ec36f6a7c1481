package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.utils.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of an upload form. Entries are local file paths (picked, not uploaded yet) or
 * "http" URLs (already uploaded). An "add" cell follows them while fewer than maxCount are held.
 * A tap on a picture's delete icon reaches the item listener with that icon as the view.
 */
public class UploadImageAdapter extends BaseAdapterWithHF<Object, BaseAdapterWithHF.ViewHolder> {
    private int maxCount = Integer.MAX_VALUE;

    public UploadImageAdapter(Context context) {
        super(context);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public int getFooterCount() {
        return getItemRealCount() < maxCount ? 1 : 0;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_upload_image_item;
    }

    @Override
    protected int getFooterLayoutId() {
        return R.layout.layout_upload_image_add;
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void convert(ViewHolder holder, Object data, int position) {
        GlideUtils.loadImage(mContext, String.valueOf(data), false, holder.getView(R.id.img_image));
        holder.getView(R.id.img_delete).setOnClickListener(v -> notifyItemClick(v, holder));
    }

    /**
     * Adds picked paths, as many as still fit under maxCount.
     */
    public void addDatas(List<String> paths) {
        for (String path : paths) {
            if (mDatas.size() < maxCount && !TextUtils.isEmpty(path)) {
                mDatas.add(path);
            }
        }
        notifyDataSetChanged();
    }

    public void deleteItemData(Object data) {
        if (mDatas.remove(data)) {
            notifyDataSetChanged();
        }
    }

    /**
     * The local files still to upload, in list order.
     */
    public List<File> getUploadDatas() {
        List<File> files = new ArrayList<>();
        for (Object data : mDatas) {
            String path = String.valueOf(data);
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                files.add(new File(path));
            }
        }
        return files;
    }

    public List<String> getAllDatas() {
        List<String> all = new ArrayList<>();
        for (Object data : mDatas) {
            all.add(String.valueOf(data));
        }
        return all;
    }
}
