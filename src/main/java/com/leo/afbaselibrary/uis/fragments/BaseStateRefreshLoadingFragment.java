package com.leo.afbaselibrary.uis.fragments;

import android.os.Bundle;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.uis.StateTip;

/**
 * The paged list with a state view: loading for the first page, then with no rows the empty
 * state (getEmptyTip()) after a success or the error state (a tap reloads page 1) after a
 * failure. A failure keeps the rows already shown.
 */
public abstract class BaseStateRefreshLoadingFragment<T> extends BaseRefreshLoadingFragment<T> {
    private StateTip mStateTip;

    @Override
    public void init(Bundle savedInstanceState) {
        mStateTip = new StateTip(getView().findViewById(R.id.pre_state_tip), () -> {
            mStateTip.show(StateTip.LOADING, null);
            onfresh();
        });
        mStateTip.show(StateTip.LOADING, null);
        super.init(savedInstanceState);
    }

    @Override
    protected void loadingComplete(boolean success, int totalPages) {
        super.loadingComplete(success, totalPages);
        if (mStateTip != null) {
            mStateTip.show(!mItems.isEmpty() ? StateTip.CONTENT : success ? StateTip.EMPTY : StateTip.ERROR, getEmptyTip());
        }
    }

    /** The empty state's text; null for the default one. */
    protected String getEmptyTip() {
        return null;
    }
}
