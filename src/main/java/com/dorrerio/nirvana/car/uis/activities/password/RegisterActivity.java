/*
 * Runs an SMS-code phone screen in one of two modes. In register mode it binds a phone number to
 * an account that has just logged in. In change mode it replaces the signed-in user's number.
 * getTitleText reads the mode and the login result from the intent, and initViews then reads that
 * mode. Text watchers keep the code and submit buttons enabled only when the inputs allow it.
 * Submitting calls bindNewMobile, and on success register mode stores the session and opens the
 * main screen, while change mode updates the stored user and returns the new number as the
 * activity result.
 */
package com.dorrerio.nirvana.car.uis.activities.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.LoginResultEntity;
import com.dorrerio.nirvana.car.entities.RegisterIdEntity;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.uis.activities.user.InproveLoginActivity;
import com.dorrerio.nirvana.car.utils.CheckCodePresenter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseSwipeBackActivity {
    EditText userPhone;
    TextView tvTitle;
    EditText userPass;
    TextView btnSubmit;
    TextView btnCode;
    TextView tvTips;
    ImageView btnclearCode;
    /**
     * Set only in register mode; startChangePhone puts no value_2 extra, so here it stays null.
     */
    private LoginResultEntity loginResult;
    /**
     * Set only inside getTitleText, so that method must run before initViews and modifyPhoneNumber
     * read it.
     */
    private boolean isRegister;
    private CheckCodePresenter checkCodePresenter;

    @Override
    protected String getTitleText() {
        // A missing extra falls back to true, meaning register mode.
        isRegister = getIntent().getBooleanExtra("value_1", true);
        loginResult = getIntent().getParcelableExtra("value_2");
        return isRegister ? "绑定手机号" : "更换手机号";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Register mode keeps the tip text from the layout; only change mode replaces it.
        if (!isRegister) {
            tvTips.setText("请输入您的新手机号，点击“获取验证码”完成短信验证");
        }
        checkCodePresenter = new CheckCodePresenter(this, btnCode);
        userPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginEnable();
            }
        });
        // The field named userPass holds the SMS verification code, not a password.
        userPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginEnable();
                // The clear button is visible only while the code field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    btnclearCode.setVisibility(View.GONE);
                } else {
                    btnclearCode.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void onclick(View view) {
        // The base class handles the click first, then the id switch runs.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                modifyPhoneNumber();
                break;
            case R.id.btn_code:
                // Both modes request the code with the CHANGEPHONE verify type.
                checkCodePresenter.getCode(CommonUtil.getEditText(userPhone), CheckCodePresenter.VerifyCodeType.CHANGEPHONE);
                break;
            case R.id.btn_clear_code:
                // Setting empty text fires afterTextChanged, which hides this button and disables
                // submit.
                userPass.setText("");
                break;
        }
    }

    /**
     * For example, 10 characters disable both buttons, while 11 characters plus a non-empty code
     * enable both.
     */
    public void updateLoginEnable() {
        // Only the length is checked, so any 11 or more characters count as a phone number.
        boolean phoneEnable = CommonUtil.getEditText(userPhone).length() >= 11;

        // btnCode is toggled only while its label is exactly "获取验证码"; with any other label its
        // enabled state is left as it is.
        if (TextUtils.equals("获取验证码", btnCode.getText())) {
            btnCode.setEnabled(phoneEnable);
        }
        btnSubmit.setEnabled(phoneEnable && !CommonUtil.editTextIsEmpty(userPass));
    }

    private void modifyPhoneNumber() {

        if (CommonUtil.editTextIsEmpty(userPhone)) {
            showToast("请输入手机号");
            return;
        }

        if (CommonUtil.editTextIsEmpty(userPass)) {
            showToast("请输入验证码");
            return;
        }

        showProgressDialog(R.string.wait);
        // Disabled to block a second submit while the request runs; only the error path turns it
        // back on, because success finishes the screen.
        btnSubmit.setEnabled(false);
        final String phone = CommonUtil.getEditText(userPhone);
        String code = CommonUtil.getEditText(userPass);
        // In change mode null is sent, so loginResult, which is null there, is never dereferenced.
        String token = isRegister ? loginResult.getToken() : null;
        NetService.getInstance().bindNewMobile(token, phone, code)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                        btnSubmit.setEnabled(true);
                    }

                    @Override
                    protected void onResultNext(String data) {

                        if (isRegister) {
                            // The token and user are saved before MainActivity starts, so the
                            // stored session already exists when the new screen opens.
                            DataSharedPreferences.saveToken(loginResult.getToken());
                            UserEntity userEntity = loginResult.getUser();
                            userEntity.setMobile(phone);
                            DataSharedPreferences.saveUserBean(userEntity);
                            ActivityUtil.finishAllNotPassword();
                            MobclickAgent.onProfileSignIn(String.valueOf(userEntity.getUserId()));
                            startActivity(MainActivity.class);
                            EventBus.getDefault().post(new RegisterIdEntity());
                            // InproveLoginActivity is started after MainActivity, so it opens on
                            // top of it.
                            if (loginResult.isNeedFill()) {
                                startActivity(InproveLoginActivity.class);
                            }
                            ActivityUtil.finishAllLogin();
                            hideProgress();
                            finish();
                        } else {
                            showToast(RegisterActivity.this.getString(R.string.do_Success));
                            // If no user is stored, the stored profile is not updated, but the
                            // result is still returned.
                            UserEntity userEntity = DataSharedPreferences.getUserBean();
                            if (userEntity != null) {
                                userEntity.setMobile(phone);
                                DataSharedPreferences.saveUserBean(userEntity);
                            }
                            Intent intent = new Intent();
                            // The number is read again from the field rather than from phone, so
                            // an edit made while the request ran would change it.
                            intent.putExtra("value_1", CommonUtil.getEditText(userPhone));
                            setResult(Activity.RESULT_OK, intent);
                            hideProgress();
                            finish();
                        }
                    }
                });
    }

    /**
     * Omits value_2, which is why loginResult is null in change mode.
     */
    public static void startChangePhone(BaseActivity activity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value_1", false);
        activity.startActivityForResult(RegisterActivity.class, requestCode, bundle);
    }

    /**
     * Register mode needs the login result, since its token is sent with the request and saved on
     * success.
     */
    public static void startRegister(BaseActivity activity, LoginResultEntity loginResult) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value_1", true);
        bundle.putParcelable("value_2", loginResult);
        activity.startActivity(RegisterActivity.class, bundle);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }
}
