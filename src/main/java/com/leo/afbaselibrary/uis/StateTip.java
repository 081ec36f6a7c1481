package com.leo.afbaselibrary.uis;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;

/**
 * Drives the state view of the state bases: the TextView @id/pre_state_tip laid over the body.
 * It shows the loading text, the empty tip or the error text (a tap on the error retries), and is
 * hidden for content. Screens without the view simply show no state.
 */
public class StateTip {
    public static final int CONTENT = 0;
    public static final int EMPTY = 1;
    public static final int LOADING = 2;
    public static final int ERROR = 3;

    private final TextView mTip;
    private final Runnable mRetry;

    public StateTip(View tip, Runnable retry) {
        mTip = tip instanceof TextView ? (TextView) tip : null;
        mRetry = retry;
    }

    public void show(int state, CharSequence emptyTip) {
        if (mTip == null) {
            return;
        }
        if (state == CONTENT) {
            mTip.setVisibility(View.GONE);
            return;
        }
        if (state == LOADING) {
            mTip.setText(R.string.afbase_loading);
        } else if (state == EMPTY) {
            mTip.setText(TextUtils.isEmpty(emptyTip) ? mTip.getContext().getString(R.string.afbase_empty) : emptyTip);
        } else {
            mTip.setText(R.string.afbase_load_failed);
        }
        // Clickable in every state so touches do not reach the body underneath.
        mTip.setOnClickListener(state == ERROR ? v -> mRetry.run() : v -> { });
        mTip.setVisibility(View.VISIBLE);
    }
}
