package com.leo.afbaselibrary.uis.fragments;

import android.os.Bundle;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.uis.StateTip;

/**
 * Pull-to-refresh plus a state view: the first load shows the loading state; loadingComplete
 * (0 content, 1 empty, 3 error, which a tap reloads) also ends the refresh.
 */
public abstract class BaseStateRefreshFragment extends BaseRefreshFragment {
    private StateTip mStateTip;

    @Override
    public void init(Bundle savedInstanceState) {
        mStateTip = new StateTip(getView().findViewById(R.id.pre_state_tip), () -> {
            mStateTip.show(StateTip.LOADING, null);
            onRefresh();
        });
        mStateTip.show(StateTip.LOADING, null);
        super.init(savedInstanceState);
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
