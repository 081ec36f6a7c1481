/*
 * Collects or edits a user's registration for one event, identified by "value_1". The form is
 * first pre-filled from the stored user profile, then loadData fetches the event and any existing
 * registration. Non-empty values from that registration replace the profile values. Submitting
 * sends the five form fields and, based on the result, opens either the payment screen or the
 * success screen before closing this one.
 */
package com.dorrerio.nirvana.car.uis.activities.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.ActivityApplyEntity;
import com.dorrerio.nirvana.car.entities.ActivityApplyInfo;
import com.dorrerio.nirvana.car.entities.ActivityDetailsEntity;
import com.dorrerio.nirvana.car.entities.OrderApplyResultEntity;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

import java.util.List;

/**
 * 活动报名信息
 */
public class ActivityJoinActivity extends BaseStateLoadingActivity {
    ImageView imgCover;
    TextView tvName;
    TextView tvPrice;
    EditText etName;
    EditText etPhone;
    EditText etEmail;
    EditText etCompany;
    EditText etProfession;
    TextView tvEnsure;

    private long activityId;
    @Override
    protected String getTitleText() {
        activityId = getIntent().getLongExtra("value_1", 0);
        return "报名信息";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_activity_join;
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Without a stored user, the fields start empty.
        UserEntity user = DataSharedPreferences.getUserBean();
        if (user != null) {
            etName.setText(CommonUtil.getNoneNullStr(user.getFullName()));
            etPhone.setText(CommonUtil.getNoneNullStr(user.getMobile()));
            etEmail.setText(CommonUtil.getNoneNullStr(user.getEmail()));
            etCompany.setText(CommonUtil.getNoneNullStr(user.getCompany()));
            etProfession.setText(CommonUtil.getNoneNullStr(user.getPosition()));
        }
    }

    @Override
    protected void loadData() {
        NetService.getInstance().activityApplyInfo(activityId)
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<ActivityApplyInfo>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateTip.ERROR);
                    }

                    @Override
                    protected void onResultNext(ActivityApplyInfo data) {
                        ActivityDetailsEntity details = data.getActivityDetails();
                        List<String> images = CommonUtil.convertToList(details.getCover());
                        // The first cover image is used, or an empty path when the event has no
                        // cover.
                        GlideUtils.loadImage(ActivityJoinActivity.this, CommonUtil.isNotEmpty(images)? images.get(0): "", false, imgCover);
                        tvName.setText(details.getTitle());
                        // A positive price shows an amount with a currency sign and the paid
                        // colour; zero or below shows the free label and the free colour.
                        tvPrice.setText(details.getActivityPrice() > 0? String.format("￥%s", CommonUtil.getMayTwoMoney(details.getActivityPrice())): "免费");
                        tvPrice.setTextColor(ContextCompat.getColor(ActivityJoinActivity.this,
                                details.getActivityPrice() > 0? R.color.activity_price_has: R.color.activity_price_free));
                        // Unlike the detail screen, a closed registration is checked before the
                        // registered state, so even an existing registrant cannot resubmit once it
                        // is closed.
                        if (details.isJoinOver()) {
                            tvEnsure.setText("报名截止");
                            tvEnsure.setEnabled(false);
                        } else {
                            if (details.isApply()) {
                                tvEnsure.setText("确认修改");
                                tvEnsure.setEnabled(true);
                            } else {
                                tvEnsure.setText("确认信息");
                                tvEnsure.setEnabled(true);
                            }
                        }
                        updateApplyInfoUI(data.getActivityApply());
                        loadingComplete(StateTip.CONTENT);
                    }
                });
    }

    private void updateApplyInfoUI(ActivityApplyEntity applyEntity) {
        // Only non-empty server values replace the pre-filled ones, so an empty field in the
        // registration keeps the profile value.
        if (!TextUtils.isEmpty(applyEntity.getFullNam())) {
            etName.setText(applyEntity.getFullNam());
        }
        if (!TextUtils.isEmpty(applyEntity.getMobile())) {
            etPhone.setText(applyEntity.getMobile());
        }
        if (!TextUtils.isEmpty(applyEntity.getEmail())) {
            etEmail.setText(applyEntity.getEmail());
        }
        if (!TextUtils.isEmpty(applyEntity.getCompanyName())) {
            etCompany.setText(applyEntity.getCompanyName());
        }
        if (!TextUtils.isEmpty(applyEntity.getPosition())) {
            etProfession.setText(applyEntity.getPosition());
        }
    }

    /**
     * The button is disabled while the request runs so it cannot be sent twice. An error
     * re-enables it, and on success the screen finishes instead.
     */
    public void onViewClicked() {
        showProgressDialog(R.string.wait);
        tvEnsure.setEnabled(false);
        NetService.getInstance().activityApply(activityId, CommonUtil.getEditText(etName),
                CommonUtil.getEditText(etPhone), CommonUtil.getEditText(etEmail),
                CommonUtil.getEditText(etCompany), CommonUtil.getEditText(etProfession))
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<OrderApplyResultEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                        tvEnsure.setEnabled(true);
                    }

                    @Override
                    protected void onResultNext(OrderApplyResultEntity data) {
                        hideProgress();
                        Bundle bundle = new Bundle();
                        bundle.putLong("value_1", activityId);
                        bundle.putParcelable("value_2", data);
                        // Payment is needed only for an unpaid positive amount: a pay money of 50
                        // with no payment success goes to ApplyPayActivity, while 0, or an amount
                        // already paid, goes to ApplySuccessActivity.
                        if (data.getPayMoney() > 0 && !data.isPaySuccess()) {
                            startActivity(ApplyPayActivity.class, bundle);
                        } else {
                            startActivity(ApplySuccessActivity.class, bundle);
                        }
                        // Finishing removes the form, so going back from the next screen does not
                        // return to it.
                        finish();
                    }
                });
    }
}
