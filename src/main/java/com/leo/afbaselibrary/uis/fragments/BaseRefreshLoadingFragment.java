package com.leo.afbaselibrary.uis.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.uis.adapters.LoadMoreAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;

import java.util.ArrayList;

/**
 * A paged list fragment: @id/pre_refresh holding @id/pre_recycler_view. The subclass fills mItems
 * in loadData(page) (pages start at 1) and reports with loadingComplete(success, totalPages),
 * which notifies, ends the refresh and load-more, and allows more pages while the page is below
 * totalPages. Scrolling to the footer row loads the next page. init builds the list (getAdapter()
 * with this as click listener, dealAnimationAdapter, the footer wrapper as mAdapter,
 * initLayoutManager(), setDivider()) and starts page 1 with autoRefresh().
 */
public abstract class BaseRefreshLoadingFragment<T> extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener<T> {
    protected ArrayList<T> mItems = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mLayoutRefresh;
    /** The adapter set on the list: mInnerAdapter plus the load-more footer. */
    protected RecyclerView.Adapter<?> mAdapter;
    protected MultiItemTypeAdapter<T> mInnerAdapter;
    private LoadMoreAdapter mLoadMore;
    private long mLastItemClickTime;

    protected abstract MultiItemTypeAdapter<T> getAdapter();

    protected abstract void loadData(int page);

    @Override
    public void init(Bundle savedInstanceState) {
        View root = getView();
        mLayoutRefresh = root.findViewById(R.id.pre_refresh);
        mRecyclerView = root.findViewById(R.id.pre_recycler_view);
        mInnerAdapter = getAdapter();
        mInnerAdapter.setOnItemClickListener(this);
        mLoadMore = new LoadMoreAdapter(dealAnimationAdapter(mInnerAdapter), this::loadData, mLayoutRefresh);
        mAdapter = mLoadMore;
        mRecyclerView.setLayoutManager(initLayoutManager());
        mLoadMore.attach(mRecyclerView);
        setDivider();
        autoRefresh();
    }

    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /** Hook to wrap the list adapter (e.g. for item animations); by default it is used as is. */
    protected RecyclerView.Adapter dealAnimationAdapter(RecyclerView.Adapter adapter) {
        return adapter;
    }

    protected void setDivider() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    protected void loadingComplete(boolean success, int totalPages) {
        if (mLoadMore != null) {
            mLoadMore.complete(success, totalPages);
        }
    }

    /** Shows the refresh spinner and reloads page 1. */
    public void autoRefresh() {
        if (mLoadMore == null) {
            return;
        }
        if (mLayoutRefresh != null) {
            mLayoutRefresh.setRefreshing(true);
        }
        mLoadMore.load(1);
    }

    /** Reloads page 1 without the spinner. */
    public void onfresh() {
        if (mLoadMore != null) {
            mLoadMore.load(1);
        }
    }

    /** Does nothing; subclasses call it first and then handle the click. */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, T t, int position) {
    }

    /** True for an item click within 500 ms of the last accepted one. */
    protected boolean beFastItemClick() {
        long now = System.currentTimeMillis();
        if (now - mLastItemClickTime < 500) {
            return true;
        }
        mLastItemClickTime = now;
        return false;
    }
}
