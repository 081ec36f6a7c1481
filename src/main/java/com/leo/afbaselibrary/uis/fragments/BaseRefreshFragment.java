package com.leo.afbaselibrary.uis.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.dorrerio.nirvana.car.R;

/**
 * A fragment with pull-to-refresh (@id/pre_refresh, optional). init starts the first load with
 * autoRefresh(); the subclass loads in onRefresh() and ends the spinner with
 * mLayoutRefresh.setRefreshing(false) (the state variant does it in loadingComplete).
 */
public abstract class BaseRefreshFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout mLayoutRefresh;

    @Override
    public void init(Bundle savedInstanceState) {
        mLayoutRefresh = getView().findViewById(R.id.pre_refresh);
        if (mLayoutRefresh != null) {
            mLayoutRefresh.setOnRefreshListener(this);
        }
        autoRefresh();
    }

    /** Shows the refresh spinner and reloads. */
    public void autoRefresh() {
        if (mLayoutRefresh != null) {
            mLayoutRefresh.setRefreshing(true);
        }
        onRefresh();
    }
}
