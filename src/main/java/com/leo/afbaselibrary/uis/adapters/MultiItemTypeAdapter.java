/*
 * Adapts a list the caller owns to RecyclerView rows, where each row's layout and binding come
 * from one of several registered delegates. getItemViewType asks the delegates which one accepts
 * the item and returns its key. onCreateViewHolder inflates that delegate's layout and attaches a
 * row click handler. onBindViewHolder gives the holder and item back to the same delegate, found
 * through the holder's view type. Delegates must be registered before the list is laid out,
 * because a position no delegate accepts throws.
 */
package com.leo.afbaselibrary.uis.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.List;

/**
 * A RecyclerView adapter over a list that the caller owns and mutates (it keeps the reference).
 * Each position gets the delegate with the lowest view type whose isForViewType accepts it. A
 * click on a row's item view goes to the OnItemClickListener with the row's item.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<CommonHolder> {
    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T t, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener<T> mOnItemClickListener;
    /**
     * Keyed by view type; SparseArray keeps its keys sorted, so index order is ascending view
     * type, and registering a type again replaces its earlier delegate.
     */
    private final SparseArray<ItemViewDelegate<T>> mDelegates = new SparseArray<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Returns this so several registrations can be chained before the adapter is set on a
     * RecyclerView.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        mDelegates.put(viewType, delegate);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public List<T> getItems() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // Reached only for positions below getItemCount, which is 0 for a null list, so mDatas is
        // non-null here.
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        // There is no default type, so every item must be accepted by at least one delegate.
        throw new IllegalStateException("No ItemViewDelegate for the item at position " + position);
    }

    @NonNull
    @Override
    public CommonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType was returned by getItemViewType, so it is a registered key and get finds its
        // delegate.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mDelegates.get(viewType).getItemViewLayoutId(), parent, false);
        CommonHolder holder = new CommonHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time, not at creation, because the holder is reused
            // for other rows. getAdapterPosition is -1 while an update is pending, and the range
            // check also covers a list that has shrunk.
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position >= 0 && position < getItemCount()) {
                mOnItemClickListener.onItemClick(v, holder, mDatas.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        // holder.getItemViewType() is the type the holder was created with, so the delegate that
        // inflated the layout is the one that binds it.
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
