package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;

/**
 * A screen with the title bar (@id/pre_tv_title, @id/pre_v_back; both optional). init looks the
 * views up, routes the back view to onClick (unless a binding already set a listener on it), then
 * calls getTitleText() and shows it, then initViews(). No swipe gesture is implemented:
 * setSwipeBackEnable only records the choice.
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {
    protected TextView tvTitle;
    private boolean mSwipeBackEnable = true;

    protected abstract String getTitleText();

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    public void init(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.pre_tv_title);
        View back = findViewById(R.id.pre_v_back);
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(this);
        }
        String title = getTitleText();
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        initViews(savedInstanceState);
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return mSwipeBackEnable;
    }
}
