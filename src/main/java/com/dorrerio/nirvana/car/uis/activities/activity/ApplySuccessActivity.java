/*
 * Result screen shown after a successful event payment. It reads the activity id and apply result
 * from the intent and, once views are set up, posts the apply result on EventBus.
 */
package com.dorrerio.nirvana.car.uis.activities.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.OrderApplyResultEntity;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

import org.greenrobot.eventbus.EventBus;

public class ApplySuccessActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_apply_success;
    }

    private long activityId;
    private OrderApplyResultEntity applyResult;

    @Override
    protected String getTitleText() {
        // Uses the same keys ApplyPayActivity sets when starting this screen; activityId defaults
        // to 0 when absent.
        activityId = getIntent().getLongExtra("value_1", 0);
        applyResult = getIntent().getParcelableExtra("value_2");
        return "报名结果";
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Posts the applyResult that getTitleText read from the intent, the same object
        // ApplyPayActivity posts on a confirm outcome.
        EventBus.getDefault().post(applyResult);
    }
}
