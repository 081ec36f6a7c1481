package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.adapters.LoadMoreAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;

import java.util.ArrayList;

/**
 * A titled paged list: @id/pre_refresh holding @id/pre_recycler_view, and the state view
 * @id/pre_state_tip. initViews builds the list (getAdapter() with this as click listener, the
 * footer wrapper as mAdapter, setupRecyclerView(), setDivider() when isShowDivider()); init then
 * shows the loading state and loads page 1. The subclass fills mItems in loadData(page) (pages
 * start at 1) and reports with loadingComplete(success, totalPages), which notifies, ends the
 * refresh and load-more, allows more pages while the page is below totalPages, and with no rows
 * shows the empty state (getEmptyTip()) after a success or the error state (a tap reloads) after
 * a failure. A failure keeps the rows already shown. Scrolling to the footer row loads the next
 * page.
 */
public abstract class BaseStateRefreshingLoadingActivity<T> extends BaseSwipeBackActivity implements MultiItemTypeAdapter.OnItemClickListener<T> {
    protected ArrayList<T> mItems = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mLayoutRefresh;
    /** The adapter set on the list: mInnerAdapter plus the load-more footer. */
    protected RecyclerView.Adapter<?> mAdapter;
    protected MultiItemTypeAdapter<T> mInnerAdapter;
    private LoadMoreAdapter mLoadMore;
    private StateTip mStateTip;
    private long mLastItemClickTime;

    protected abstract MultiItemTypeAdapter<T> getAdapter();

    protected abstract void loadData(int page);

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLayoutRefresh = findViewById(R.id.pre_refresh);
        mRecyclerView = findViewById(R.id.pre_recycler_view);
        mStateTip = new StateTip(findViewById(R.id.pre_state_tip), this::firstPage);
        mInnerAdapter = getAdapter();
        mInnerAdapter.setOnItemClickListener(this);
        mLoadMore = new LoadMoreAdapter(mInnerAdapter, this::loadData, mLayoutRefresh);
        mAdapter = mLoadMore;
        setupRecyclerView();
        if (isShowDivider()) {
            setDivider();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        firstPage();
    }

    private void firstPage() {
        mStateTip.show(StateTip.LOADING, null);
        mLoadMore.load(1);
    }

    /** Sets the layout manager and the adapter, and watches the list for load-more. */
    protected void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLoadMore.attach(mRecyclerView);
    }

    protected boolean isShowDivider() {
        return true;
    }

    protected void setDivider() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    protected void loadingComplete(boolean success, int totalPages) {
        mLoadMore.complete(success, totalPages);
        mStateTip.show(!mItems.isEmpty() ? StateTip.CONTENT : success ? StateTip.EMPTY : StateTip.ERROR, getEmptyTip());
    }

    /** The empty state's text; null for the default one. */
    protected String getEmptyTip() {
        return null;
    }

    /** Shows the refresh spinner and reloads page 1. */
    public void autoRefresh() {
        if (mLayoutRefresh != null) {
            mLayoutRefresh.setRefreshing(true);
        }
        mLoadMore.load(1);
    }

    /** Reloads page 1 without the spinner. */
    public void onfresh() {
        mLoadMore.load(1);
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
