/*
 * Shows the result screen after a video purchase. It announces the purchase on the EventBus, then
 * displays the payment label and the amount passed in the intent. Its back-home action closes
 * every activity except the main one.
 */
package com.dorrerio.nirvana.car.uis.activities.video;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.VideoBoughtSuccessEvent;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

import org.greenrobot.eventbus.EventBus;

public class BoughtSuccessActivity extends BaseSwipeBackActivity {

    TextView tvPayType;
    TextView tvPayMoney;
    private long videoId;

    @Override
    protected String getTitleText() {
        // videoId is set only here, so the event posted in initViews carries the intent's id only
        // if getTitleText has already run. A missing extra gives 0.
        videoId = getIntent().getLongExtra("value_1", 0);
        return "支付成功";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Besides the success path in VideoBoughtActivity, the purchase event is also posted
        // directly by that screen's pending-confirmation callbacks.
        EventBus.getDefault().post(new VideoBoughtSuccessEvent(videoId));
        tvPayType.setText(CommonUtil.getNoneNullStr(getIntent().getStringExtra("value_3")));
        // value_2 is the paid amount as a long, formatted by getMayTwoMoney behind a yuan sign; a
        // missing extra shows the formatted value of 0.
        tvPayMoney.setText(String.format("￥%s", CommonUtil.getMayTwoMoney(getIntent().getLongExtra("value_2", 0))));
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bought_success;
    }

    /**
     * Does nothing when beFastClick reports true.
     */
    public void onViewClicked() {
        if (beFastClick()) {
            return;
        }
        ActivityUtil.finishAllNotMain();
    }
}
