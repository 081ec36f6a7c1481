package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-layout list adapter with an optional footer row after its data rows (the "HF" of
 * header/footer; no caller needs a header). Subclasses give the layouts, the holder and the
 * binding; the footer is shown while getFooterCount returns 1. A row's view forwards clicks to the
 * item listener with the row's data (null for the footer); with no listener rows stay unclickable.
 */
public abstract class BaseAdapterWithHF<T, VH extends BaseAdapterWithHF.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected static final int TYPE_ITEM = 1;
    protected static final int TYPE_FOOTER = 2;

    protected final Context mContext;
    protected final List<T> mDatas = new ArrayList<>();
    private OnItemClickListener<T, VH> onItemClickListener;

    public BaseAdapterWithHF(Context context) {
        this.mContext = context;
    }

    protected abstract int getItemLayoutId();

    protected abstract VH createHolder(View itemView);

    protected abstract void convert(VH holder, T data, int position);

    protected int getFooterLayoutId() {
        return 0;
    }

    public int getFooterCount() {
        return 0;
    }

    /**
     * The number of data rows, without the footer.
     */
    public int getItemRealCount() {
        return mDatas.size();
    }

    @Override
    public int getItemCount() {
        return getItemRealCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getItemRealCount() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_FOOTER ? getFooterLayoutId() : getItemLayoutId();
        return createHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            convert(holder, mDatas.get(position), position);
        }
        if (onItemClickListener == null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        } else {
            holder.itemView.setOnClickListener(v -> notifyItemClick(v, holder));
        }
    }

    /**
     * Reports a click on v, the row view or a view inside it, to the item listener.
     */
    protected void notifyItemClick(View v, VH holder) {
        int position = holder.getAdapterPosition();
        if (onItemClickListener == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        T data = position < mDatas.size() ? mDatas.get(position) : null;
        onItemClickListener.onItemClick(v, position, data, this);
    }

    public void setOnItemClickListener(OnItemClickListener<T, VH> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void refreshDatas(List<? extends T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }

    public interface OnItemClickListener<T, VH extends ViewHolder> {
        void onItemClick(View view, int position, T data, BaseAdapterWithHF<T, VH> adapter);
    }
}
