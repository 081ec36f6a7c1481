package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.uis.StateTip;

/**
 * A titled screen with a state view (@id/pre_state_tip). After initViews it shows the loading
 * state and calls loadData(); loadingComplete reports 0 content, 1 empty, 3 error (a tap on it
 * loads again).
 */
public abstract class BaseStateLoadingActivity extends BaseSwipeBackActivity {
    private StateTip mStateTip;

    protected abstract void loadData();

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mStateTip = new StateTip(findViewById(R.id.pre_state_tip), this::reload);
        reload();
    }

    private void reload() {
        mStateTip.show(StateTip.LOADING, null);
        loadData();
    }

    protected void loadingComplete(int state) {
        if (mStateTip != null) {
            mStateTip.show(state, null);
        }
    }
}
