/*
 * Builds the form for requesting a new live broadcast, which collects a title, an intro, start and
 * end dates, and guests. Text watchers keep the title's clear button and the intro counter in step
 * with the input. Clicks arrive through onViewClicked, which either opens a date picker or
 * submits. startTime and endTime hold the picked dates as long values, with 0 meaning unset.
 * submitLive checks every field before it sends one create request.
 */
package com.dorrerio.nirvana.car.uis.activities.live;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.TimeUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class NewLiveActivity extends BaseSwipeBackActivity {
    /**
     * These view fields are package-visible so the ViewBinding class can assign them. They are
     * null before binding and after unbind.
     */
    EditText tvTitle;
    ImageView imgDeleteTitle;
    EditText tvIntro;
    TextView tvIntroTip;
    TextView tvTimeStart;
    TextView tvTimeEnd;
    EditText tvHonoredGuest;
    TextView tvSubmit;

    /**
     * Holds the most recently shown picker. Each call to showTimePicker replaces it.
     */
    private DatePickerDialog datePicker;
    /**
     * A value of 0 marks a date that has not been picked. submitLive refuses to send while either
     * value is 0, and the picker callback resets one bound to 0 when the order of the two is
     * broken.
     */
    private long startTime = 0, endTime = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_live;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The clear button is shown only while the title has text, so it hides again once the text
        // is deleted, by typing or by tapping the button.
        tvTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                imgDeleteTitle.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        tvIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is only updated for lengths up to 150. A longer text leaves the last
                // count shown, for example 150/150.
                if (s.toString().length() <= 150) {
                    tvIntroTip.setText(String.format("%d/150", s.toString().length()));
                }
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "我要直播";
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * Click entry point wired by the ViewBinding for four views. The view id decides which action
     * runs.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_delete_title:
                // Clearing the text fires the title watcher, which hides this button again.
                tvTitle.setText("");
                tvTitle.requestFocus();
                break;
            case R.id.tv_time_start:
                showTimePicker(true, tvTimeStart);
                break;
            case R.id.tv_time_end:
                showTimePicker(false, tvTimeEnd);
                break;
            case R.id.tv_submit:
                submitLive();
                break;
        }
    }

    /**
     * Opens a date-only picker that defaults to today. isStart chooses the title, which bound the
     * result is written to, and the tag, so the tag is either datePickertrue or datePickerfalse.
     */
    private void showTimePicker(boolean isStart, TextView textView) {
        Calendar calendar = Calendar.getInstance();
        this.datePicker = DatePickerDialog.newInstance((view, year, month, day) -> {
            // The picker's month is zero-based, so month 0 is passed on as 1.
            String timeString = String.format("%s-%s-%s", CommonUtil.getTwoDigits(year), CommonUtil.getTwoDigits(month + 1), CommonUtil.getTwoDigits(day));
            textView.setText(timeString);
            // An end before the start clears the other bound
            if (isStart) {
                // Both bounds go through the same TimeUtil.getLongTime conversion of the shown
                // text, so they compare consistently.
                startTime = TimeUtil.getLongTime(timeString);
                // If no end has been picked yet, endTime is 0 and therefore below any start. This
                // branch then only clears the end field, which is already empty.
                if (endTime < startTime) {
                    endTime = 0;
                    tvTimeEnd.setText("");
                }
            } else {
                endTime = TimeUtil.getLongTime(timeString);
                // If no start has been picked, startTime is 0 and this check never fires, so the
                // end may be picked first.
                if (endTime < startTime) {
                    startTime = 0;
                    tvTimeStart.setText("");
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Using today as the minimum keeps past days from being chosen for either bound.
        datePicker.setMinDate(calendar);
        datePicker.setTitle(isStart ? "直播开始时间：" : "直播结束时间：");
        datePicker.show(getFragmentManager(), "datePicker" + isStart);
    }

    /**
     * The checks run in order: title, intro, both dates, then guest. The first failure shows its
     * toast and stops, so only one message appears at a time.
     */
    private void submitLive() {
        if (CommonUtil.editTextIsEmpty(tvTitle)) {
            showToast("请输入标题");
            return;
        }
        if (CommonUtil.editTextIsEmpty(tvIntro)) {
            showToast("请输入简介");
            return;
        }
        if (startTime == 0 || endTime == 0) {
            showToast("请选择直播时间");
            return;
        }
        if (CommonUtil.editTextIsEmpty(tvHonoredGuest)) {
            showToast("请填写直播嘉宾");
            return;
        }
        showProgressDialog(R.string.wait);
        // Disabling submit blocks a second request while the first is in flight. The error path
        // re-enables it, and the success path closes the activity instead.
        tvSubmit.setEnabled(false);
        // compose(bindLifeCycle()) ties the subscription to the base activity's lifecycle
        // handling.
        NetService.getInstance().createNewLive(CommonUtil.getEditText(tvTitle), CommonUtil.getEditText(tvIntro), startTime, endTime, CommonUtil.getEditText(tvHonoredGuest))
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        tvSubmit.setEnabled(true);
                    }

                    @Override
                    protected void onResultNext(JsonElement data) {
                        hideProgress();
                        showToast(R.string.do_Success);
                        finish();
                    }
                });

    }
}
