/*
 * Lists the user's activities in pages of 20. Each row shows a cover, title, read and join counts,
 * start date with address, and a price label. Tapping a row passes the activity id under "value_1"
 * to JumpUtils.checkProfileOpen, targeting ActivityDetailsActivity. Page 1 replaces the rows,
 * later pages append, and the total page count goes to loadingComplete.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.ActiveEntity;
import com.dorrerio.nirvana.car.entities.NetPageResultEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.activity.ActivityDetailsActivity;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.dorrerio.nirvana.car.utils.TimeUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * @describe 我的活动
 */

public class MyActiveActivity extends BaseStateRefreshingLoadingActivity<ActiveEntity> {
    @Override
    public int getContentViewId() {
        return R.layout.activity_my_active;
    }

    @Override
    protected String getTitleText() {
        return "我的活动";
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.colorPrimary));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected MultiItemTypeAdapter<ActiveEntity> getAdapter() {
        return new BaseAdapter<ActiveEntity>(this, R.layout.layout_active_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, ActiveEntity item, int position) {
                holder.setRoundImage(R.id.img_cover, item.getCover(), 4, false);
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_read, CommonUtil.getNumberFormat(item.getReadNo()));
                holder.setText(R.id.tv_join, CommonUtil.getNumberFormat(item.getJoinNo()));
                // Two spaces separate the formatted start date from the address.
                holder.setText(R.id.tv_date, String.format("%s  %s",
                        TimeUtil.getYMDWhitOutNow(item.getStartTime()), item.getAddress()));
                // A price of 0 shows the free label; any other value is divided by 100.0 before
                // formatting, so 1250 becomes 12.5, which getMoneyFormat formats and "￥" prefixes.
                if (item.getActivityPrice() == 0) {//0 为免费
                    SpannableString spannableString = new SpannableString("免费");
                    // The span covers both characters of the two-character label; the colour is an
                    // ARGB constant.
                    spannableString.setSpan(new ForegroundColorSpan(0xFF02B249), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.setText(R.id.tv_price, spannableString);
                } else {
                    String money = String.format("￥%s", CommonUtil.getMoneyFormat(item.getActivityPrice() / 100.0));
                    SpannableString spannableString = new SpannableString(money);
                    // The span end is taken from the formatted string's length, so it covers the
                    // whole amount whatever its size.
                    spannableString.setSpan(new ForegroundColorSpan(0xFFFF5F4E), 0, money.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.setText(R.id.tv_price, spannableString);
                }
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, ActiveEntity item, int position) {
        super.onItemClick(view, holder, item, position);
        Bundle bundle = new Bundle();
        // The id is passed in the bundle under the "value_1" key.
        bundle.putLong("value_1", item.getActivityId());
        JumpUtils.getInstance().checkProfileOpen(MyActiveActivity.this, ActivityDetailsActivity.class, bundle);
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().getMyActiveList(page, 20)
                .compose(bindLifeCycle()).subscribe(new CustomApiCallback<NetPageResultEntity<ActiveEntity>>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                // On failure the error is shown and loading is ended with a false result and 1 as
                // the page count.
                loadingComplete(false, 1);
            }

            @Override
            protected void onResultNext(NetPageResultEntity<ActiveEntity> data) {
                // Rows are cleared only when page 1 succeeds, so a failed refresh keeps the rows
                // already shown.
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

    @Override
    protected void setDivider() {
        // Adds a horizontal divider between rows, using the black_divider colour, the
        // spacing_divider size and the dp_15 margin resources.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.black_divider)
                .sizeResId(R.dimen.spacing_divider).marginResId(R.dimen.dp_15).build());
    }
}
