package com.leo.afbaselibrary.uis.fragments;

import android.os.Bundle;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.uis.StateTip;

/**
 * A fragment with a state view (@id/pre_state_tip). init shows the loading state and starts
 * loadData(); the subclass reports with loadingComplete: 0 content, 1 empty (getEmptyTip()),
 * 3 error (a tap on it loads again).
 */
public abstract class BaseStateLoadingFragment extends BaseFragment {
    private StateTip mStateTip;

    public abstract void loadData();

    @Override
    public void init(Bundle savedInstanceState) {
        mStateTip = new StateTip(getView().findViewById(R.id.pre_state_tip), this::autoLoading);
        autoLoading();
    }

    /** Shows the loading state and loads again. */
    public void autoLoading() {
        if (mStateTip != null) {
            mStateTip.show(StateTip.LOADING, null);
        }
        loadData();
    }

    protected void loadingComplete(int state) {
        if (mStateTip != null) {
            mStateTip.show(state, getEmptyTip());
        }
    }

    /** The empty state's text; null for the default one. */
    protected String getEmptyTip() {
        return null;
    }
}
