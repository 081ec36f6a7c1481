/*
 * Lists the user's spending records page by page, grouped under floating month headers that show
 * each month's total. loadData asks NetService for pages of 30 records, filtered by the optional
 * month in time. It appends the records to mItems and merges the month totals into groups. A
 * FloatingItemDecoration is added in setupRecyclerView and asks this activity, as its
 * GroupInfoProvier, where groups start, what they are called and what they total. Tapping the
 * calendar icon opens a year-month picker; a valid pick stores the month and starts a refresh from
 * page 1.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.bigkoo.pickerview.TimePickerView;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.ExpenseInfoEntity;
import com.dorrerio.nirvana.car.entities.MyExpenseConvertEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.others.FloatingItemDecoration;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.TimeUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 消费记录
 */

public class MyExpenseCalendarActivity extends BaseStateRefreshingLoadingActivity<ExpenseInfoEntity> implements FloatingItemDecoration.GroupInfoProvier {
    /**
     * Built on the first calendar tap and reused after that, so the picker keeps its last
     * selection.
     */
    private TimePickerView timePickerView;

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    /**
     * The chosen month in epoch milliseconds, sent with every page request; it stays null until
     * the user picks a month.
     */
    private Long time = null;
    /**
     * Maps each month string (an item's getYmStr) to that month's total, merged from every loaded
     * page's month list.
     */
    private HashMap<String, Long> groups = new HashMap<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    protected MultiItemTypeAdapter<ExpenseInfoEntity> getAdapter() {
        return new BaseAdapter<ExpenseInfoEntity>(MyExpenseCalendarActivity.this, R.layout.layout_expense_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, ExpenseInfoEntity item, final int position) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_ordersn, String.format("订单号：%s", item.getOrderSn()));
                holder.setText(R.id.tv_publish_time, TimeUtil.getMDHMTime(item.getCreateTime()));
                // The amount text is styled by order type through getSpannableString.
                holder.setText(R.id.tv_amount, getSpannableString(item.getOrderType(), CommonUtil.getTwoMoney(item.getAmount())));
            }
        };
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().getMyExpenseList(page, 30, time)
                .compose(MyExpenseCalendarActivity.this.<MyExpenseConvertEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<MyExpenseConvertEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // The first argument reports a failed load to the base class.
                        loadingComplete(false, 10000);
                    }

                    @Override
                    protected void onResultNext(MyExpenseConvertEntity data) {
                        // Page 1 starts a fresh list, as on a refresh or a new month, so the old
                        // records and month totals are dropped first; later pages add to both.
                        if (page == 1) {
                            mItems.clear();
                            groups.clear();
                        }
                        if (data.getMonthList() != null) {
                            // putAll overwrites any month already present with the newer page's
                            // value.
                            groups.putAll(data.getMonthList());
                        }
                        if (CommonUtil.isNotEmpty(data.getInfoList())) {
                            mItems.addAll(data.getInfoList());
                        }
                        // The total page count from the server tells the base class whether more
                        // pages can be loaded.
                        loadingComplete(true, data.getTotalPages());
                    }
                });
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // This activity supplies the group callbacks below; each header is 46dp tall.
        FloatingItemDecoration decoration = new FloatingItemDecoration(this,
                this, getResources().getColor(R.color.black_divider), 0f, 0.5f);
        decoration.setmTitleHeight(ScreenUtil.dp2px(46));
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_expense_calendar;
    }

    @Override
    protected String getTitleText() {
        return "消费记录";
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * A row starts a group when it is the first row of a non-empty list or when its month string
     * differs from the row before it. For example, months A, A, B give headers at positions 0 and
     * 2. Positions past the end return false.
     */
    @Override
    public boolean isGroupFirst(int position) {
        if (position <= 0) {
            return mItems.size() > 0;
        } else if (position < mItems.size()) {
            return !TextUtils.equals(mItems.get(position).getYmStr(), mItems.get(position - 1).getYmStr());
        } else {
            return false;
        }
    }

    @Override
    public String getGroupName(int position) {
        // Returns null outside the list bounds.
        return position >= 0 && position < mItems.size() ? mItems.get(position).getYmStr() : null;
    }

    @Override
    public long getGroupMoney(int position) {
        // Looks up the total for the row's month in groups; an out-of-range row or a month with no
        // total gives 0.
        Long money = position >= 0 && position < mItems.size() ? groups.get(mItems.get(position).getYmStr()) : null;
        return money != null ? money : 0;
    }

    /**
     * Runs when the calendar image is tapped, as wired by the view binding.
     */
    public void onViewClicked() {
        if (timePickerView == null) {
            timePickerView = new TimePickerView.Builder(MyExpenseCalendarActivity.this, (date, v) -> {
                // A month later than the current moment is rejected with a toast, and time is left
                // unchanged.
                if (date.getTime() > System.currentTimeMillis()) {
                    showToast("请选择正确的日期");
                    return;
                }
                time = date.getTime();
                // autoRefresh reloads the list so that the new time filter applies from page 1.
                autoRefresh();
            }).setType(new boolean[]{true, true, false, false, false, false})
                    .setRangDate(null, Calendar.getInstance())
                    .setTitleText("请选择消费的月份")
                    .build();
        }
        timePickerView.show();
    }

    /**
     * Styles the amount text in one of two ways. For a SUCCESS order, "12.50" becomes "-12.50",
     * all at 21sp. For any other order, the text becomes "12.50\n待支付", which is 9 characters: 21sp
     * covers indices 0 to 5 (the amount), the newline at index 5 gets no size span, and indices 6
     * to 9 (the three-character label) get 12sp and an underline. Both forms are bold.
     */
    private SpannableString getSpannableString(String orderType, String number) {
        SpannableString spannableString;
        if (TextUtils.equals(orderType, Constants.ExpenseOrderType.SUCCESS.name())) {
            spannableString = new SpannableString(String.format("-%s", number));
            spannableString.setSpan(new ForegroundColorSpan(0xff01a0e9), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(21, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            number = String.format("%s\n待支付", number);
            spannableString = new SpannableString(number);
            spannableString.setSpan(new ForegroundColorSpan(0xffff5f4e), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The offsets rely on the suffix being exactly a newline followed by three characters;
            // changing the label text shifts these spans.
            spannableString.setSpan(new AbsoluteSizeSpan(21, true), 0, number.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), number.length() - 3, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), number.length() - 3, number.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
