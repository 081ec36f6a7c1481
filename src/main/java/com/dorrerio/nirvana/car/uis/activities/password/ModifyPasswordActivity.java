/*
 * Validates the old and new passwords locally and only then calls changePassword on the server.
 * The page closes on success. On failure, the sure button is re-enabled so the user can retry.
 * checkNewPassword holds the length and repeat rule, and ResetPasswordActivity calls it too. The
 * tv_reset click leaves this flow for the SMS reset screen.
 */
package com.dorrerio.nirvana.car.uis.activities.password;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

/**
 * Changes the password of the logged-in account (account/changePassword). "忘记密码" opens the
 * SMS reset screen instead.
 */
public class ModifyPasswordActivity extends BaseSwipeBackActivity {
    EditText etOldPassword;
    LinearLayout llOldPwd;
    EditText etNewPassword;
    EditText etNewRepeate;
    TextView tvSure;

    @Override
    protected String getTitleText() {
        return "修改密码";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Both buttons share this handler; a click from any other view id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                changePassword();
                break;
            case R.id.tv_reset:
                startActivity(ResetPasswordActivity.class);
                break;
        }
    }

    private void changePassword() {
        String oldPassword = CommonUtil.getEditText(etOldPassword);
        String newPassword = CommonUtil.getEditText(etNewPassword);
        // The old password is only checked for emptiness; the length rule is not applied to it.
        if (TextUtils.isEmpty(oldPassword)) {
            showToast("请输入原密码");
            return;
        }
        // Runs after the old-password check, so an empty old password is reported first even if
        // the new one is also wrong.
        String error = checkNewPassword(newPassword, CommonUtil.getEditText(etNewRepeate));
        if (error != null) {
            showToast(error);
            return;
        }
        // The progress dialog is shown before the request starts and is hidden in both callbacks.
        showProgressDialog(R.string.wait);
        // Disabled against a duplicate request; only the error path re-enables it, since success
        // closes the screen.
        tvSure.setEnabled(false);
        NetService.getInstance().changePassword(oldPassword, newPassword)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultNext(String data) {
                        // The dialog is hidden before finish so it does not outlive the activity.
                        hideProgress();
                        showToast("密码修改成功");
                        finish();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        // Re-enabling happens only here, which lets the user correct the input and
                        // resend.
                        tvSure.setEnabled(true);
                        showToast(ex.getDisplayMessage());
                    }
                });
    }

    /**
     * The rule shared with ResetPasswordActivity: 6 to 20 characters, typed the same twice.
     * Returns the message to show, or null when the new password is acceptable.
     */
    static String checkNewPassword(String password, String repeat) {
        // The checks run in order and the first failure wins. Null and "" both give the empty
        // message.
        if (TextUtils.isEmpty(password)) {
            return "请输入新密码";
        }
        // Length counts UTF-16 chars. For example, "abc12" (5) and a 21-char string both fail,
        // while "abcdef" (6) passes this step.
        if (password.length() < 6 || password.length() > 20) {
            return "密码长度为6-20位";
        }
        // For example, "abcdef" with a repeat of "abcdeg" fails here. An empty repeat also fails,
        // because the password is non-empty by this point.
        if (!TextUtils.equals(password, repeat)) {
            return "两次输入的密码不一致";
        }
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }
}
