package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.uis.StateTip;

/**
 * A titled screen with pull-to-refresh (@id/pre_refresh) and a state view (@id/pre_state_tip).
 * After initViews it shows the loading state and calls onRefresh(); loadingComplete (0 content,
 * 1 empty, 3 error, which a tap reloads) also ends the refresh.
 */
public abstract class BaseStateRefreshingActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout mLayoutRefresh;
    private StateTip mStateTip;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLayoutRefresh = findViewById(R.id.pre_refresh);
        if (mLayoutRefresh != null) {
            mLayoutRefresh.setOnRefreshListener(this);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mStateTip = new StateTip(findViewById(R.id.pre_state_tip), this::reload);
        reload();
    }

    private void reload() {
        mStateTip.show(StateTip.LOADING, null);
        onRefresh();
    }

    protected void loadingComplete(int state) {
        if (mLayoutRefresh != null) {
            mLayoutRefresh.setRefreshing(false);
        }
        if (mStateTip != null) {
            mStateTip.show(state, null);
        }
    }
}
