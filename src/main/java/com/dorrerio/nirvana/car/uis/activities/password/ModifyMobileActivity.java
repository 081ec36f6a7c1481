/*
 * Changes the account's mobile number: the user requests a code for the new number, enters it, and
 * on confirm the number and code are sent to bindMobile. Success clears the stored login, keeps
 * the new number as the login name and sends the user back to LoginActivity.
 */
package com.dorrerio.nirvana.car.uis.activities.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.utils.CheckCodePresenter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.ActivityUtil;

/**
 * 更换手机号
 */

public class ModifyMobileActivity extends BaseSwipeBackActivity {


    EditText etMobile;
    TextView tvCode;
    EditText etCode;
    TextView tvEnsure;
    /**
     * Bound to tvCode in initViews.
     */
    private CheckCodePresenter checkCodePresenter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_modify_mobile;
    }

    @Override
    protected String getTitleText() {
        return "更换手机号";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        checkCodePresenter = new CheckCodePresenter(this, tvCode);
    }


    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped before any dispatch.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_code:
                checkCodePresenter.getCode(CommonUtil.getEditText(etMobile), CheckCodePresenter.VerifyCodeType.CHANGEPHONE);
                break;
            case R.id.tv_ensure:
                modify();
                break;
        }
    }

    /**
     * Both fields must be non-empty; a missing one shows a toast and stops before any request. The
     * ensure button stays disabled while the request runs.
     */
    private void modify() {
        if (TextUtils.isEmpty(CommonUtil.getEditText(etMobile))) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(etCode))) {
            showToast("请输入验证码");
            return;
        }
        showProgressDialog(getString(R.string.wait));
        tvEnsure.setEnabled(false);
        NetService.getInstance().bindMobile(CommonUtil.getEditText(etMobile), CommonUtil.getEditText(etCode))
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        // The server's display message is shown as-is.
                        showToast(ex.getDisplayMessage());
                        tvEnsure.setEnabled(true);
                    }

                    @Override
                    public void onResultNext(String data) {
                        // Login data is cleared first, and only then is the new number saved as
                        // the login name, so the login screen can start with it.
                        DataSharedPreferences.clearLoginInfo();
                        DataSharedPreferences.saveLoginName(CommonUtil.getEditText(etMobile));
                        hideProgress();
                        tvEnsure.setEnabled(true);
                        showToast("操作成功");
                        startActivity(LoginActivity.class);
                        // LoginActivity is started before the other screens are finished.
                        ActivityUtil.finishAllNotLogin();
                    }
                });
    }
}
