/*
 * Resets a forgotten password using the mobile number and an SMS code. tv_code asks
 * CheckCodePresenter to send a code, and the agreement tick toggles a view's selected state. The
 * two links open AgreementActivity. resetPassword checks the fields in a fixed order, then the
 * tick, and only then sends the request. It shares the new-password rule with
 * ModifyPasswordActivity.
 */
package com.dorrerio.nirvana.car.uis.activities.password;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.AgreementActivity;
import com.dorrerio.nirvana.car.utils.CheckCodePresenter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

/**
 * Sets a new password for a mobile number proved by an SMS code (account/getCode, then
 * account/resetPassword). The agreement must be ticked first.
 */
public class ResetPasswordActivity extends BaseSwipeBackActivity {
    EditText etMobile;
    EditText etCode;
    TextView tvCode;
    EditText etPassword;
    EditText etPasswordRepeat;
    TextView tvEnsure;
    TextView tvAgreementNor;

    /**
     * Created in initViews around tvCode, so it must exist before the first tv_code click.
     */
    private CheckCodePresenter checkCodePresenter;

    @Override
    protected String getTitleText() {
        return "重置密码";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The presenter is handed tvCode, the view the code request is tied to.
        checkCodePresenter = new CheckCodePresenter(this, tvCode);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // The mobile is passed as typed; this screen does not check it before asking for a
                // code.
                checkCodePresenter.getCode(CommonUtil.getEditText(etMobile), CheckCodePresenter.VerifyCodeType.RESETPASSWORD);
                break;
            case R.id.tv_ensure:
                resetPassword();
                break;
            case R.id.tv_agreement_nor:
                // The tick is the view's selected state.
                tvAgreementNor.setSelected(!tvAgreementNor.isSelected());
                break;
            case R.id.tv_agreement:
                // Opens the agreement without waiting for its result, so the tick is not set by
                // accepting there.
                AgreementActivity.start(this, Constants.AgreementType.AGREEMENT);
                break;
            case R.id.tv_privacy:
                AgreementActivity.start(this, Constants.AgreementType.PRIVACY);
                break;
        }
    }

    /**
     * The order of checks is mobile, code, new password, then agreement. Only the first failing
     * one is reported. For example, an empty mobile and an empty code show only the mobile
     * message.
     */
    private void resetPassword() {
        String mobile = CommonUtil.getEditText(etMobile);
        String code = CommonUtil.getEditText(etCode);
        String password = CommonUtil.getEditText(etPassword);
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        String error = ModifyPasswordActivity.checkNewPassword(password, CommonUtil.getEditText(etPasswordRepeat));
        if (error != null) {
            showToast(error);
            return;
        }
        // The agreement is checked last, so a fully valid form is still refused until the box is
        // ticked.
        if (!tvAgreementNor.isSelected()) {
            showToast("请先阅读并同意用户协议和隐私政策");
            return;
        }
        showProgressDialog(R.string.wait);
        // Disabled so repeated taps do not send the reset again while the request is pending.
        tvEnsure.setEnabled(false);
        // The argument order is password, mobile, code, which differs from the order the fields
        // were read in.
        NetService.getInstance().resetPassword(password, mobile, code)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultNext(String data) {
                        hideProgress();
                        showToast("密码重置成功");
                        // Leaves the screen on success and shows no further result to the caller.
                        finish();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        // The error path is the only one that re-enables the button, allowing a
                        // retry.
                        tvEnsure.setEnabled(true);
                        showToast(ex.getDisplayMessage());
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }
}
