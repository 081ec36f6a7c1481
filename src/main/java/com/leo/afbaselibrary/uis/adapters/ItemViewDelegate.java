package com.leo.afbaselibrary.uis.adapters;

import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

/**
 * One row type of a MultiItemTypeAdapter: which items it takes, its layout and how it binds.
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(CommonHolder holder, T t, int position);
}
