/*
 * Shows a paged list of points records. loadData requests the given page with 20 rows per page;
 * page 1 replaces the list and later pages append. loadingComplete receives the total page count
 * from the response, and each row shows a title, a formatted time and a signed amount.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.IntegralDetailEntity;
import com.dorrerio.nirvana.car.entities.IntegralResultEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.TimeUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

/**
 * @describe 积分明细
 */

public class IntegralDetailActivity extends BaseStateRefreshingLoadingActivity<IntegralDetailEntity> {
    @Override
    public int getContentViewId() {
        return R.layout.activity_integral_detail;
    }

    @Override
    protected String getTitleText() {
        return "积分明细";
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected MultiItemTypeAdapter<IntegralDetailEntity> getAdapter() {
        return new BaseAdapter<IntegralDetailEntity>(this, R.layout.layout_item_integral_detail, mItems) {
            @Override
            protected void convert(CommonHolder holder, IntegralDetailEntity item, int position) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_time, TimeUtil.getMDHMTime(item.getTime()));
                // The sign comes from the type, not from the number: "ADD" gets "+", any other
                // type gets "-", and the magnitude is the absolute value, so content 5 or -5 with
                // a non-ADD type both show with a leading "-".
                holder.setText(R.id.tv_content, String.format("%s%s",
                        TextUtils.equals(item.getType(),"ADD")?"+":"-",
                        Math.abs(item.getContent())));
            }
        };
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().integralDetails(page, 20)
                .compose(bindLifeCycle()).subscribe(new CustomApiCallback<IntegralResultEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                // On failure the error is shown and loading is ended with a false result and 10000
                // as the page count.
                loadingComplete(false, 10000);
            }

            @Override
            protected void onResultNext(IntegralResultEntity data) {
                // Page 1 counts as a refresh, and old rows are cleared only once a response
                // succeeds, so a failed refresh keeps the previous rows.
                if (page == 1) {
                    mItems.clear();
                }
                // Null or empty content adds nothing but still completes loading with the reported
                // page count.
                if (CommonUtil.isNotEmpty(data.getContent())) {
                    mItems.addAll(data.getContent());
                }
                loadingComplete(true, data.getTotalPages());
            }
        });
    }
}
