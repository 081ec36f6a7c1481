/*
 * Drives a login screen where a phone number and verification code, or a WeChat authorization, are
 * exchanged for a session. Text watchers on both inputs call updateLoginEnable, clicks arrive in
 * onclick through the view binding, and both the code path and the WeChat path end in
 * loginClicked. loginClicked sends the request and then either stores the session and opens the
 * main screen, or hands the result to registration. The submit button doubles as a busy flag: each
 * path disables it before work starts and each failure callback re-enables it. WeChat results come
 * back through the AuthorizeListener callbacks onComplete and onError.
 */
package com.dorrerio.nirvana.car.uis.activities.password;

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
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.LoginResultEntity;
import com.dorrerio.nirvana.car.entities.RegisterIdEntity;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.AgreementActivity;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.uis.activities.user.InproveLoginActivity;
import com.dorrerio.nirvana.car.utils.CheckCodePresenter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.KeyBoardUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.product.library.social.AuthorizeUser;
import com.product.library.social.AuthorizeUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseSwipeBackActivity implements AuthorizeUtils.AuthorizeListener {
    /**
     * These view fields are assigned by LoginActivity_ViewBinding, which writes them directly, so
     * they must stay non-private.
     */
    TextView userPhone;
    TextView tvTitle;
    EditText userPass;
    TextView btnSubmit;
    TextView btnCode;
    TextView userNegotiation;
    TextView privacyNegotiation;
    ImageView imgWx;
    TextView pageStatus;
    ImageView btnclearCode;
    /**
     * Created in initViews with btnCode, so code requests only work after view setup has run.
     */
    private CheckCodePresenter checkCodePresenter;
    /**
     * Created lazily on the first WeChat tap and reused afterwards, so the listener is registered
     * once.
     */
    private AuthorizeUtils authorizeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Stored login data is wiped each time this screen is set up, so the login screen starts
        // from a signed-out state.
        DataSharedPreferences.clearLoginInfo();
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
                // Re-evaluated after every edit of the phone field.
                updateLoginEnable();
            }
        });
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
            }
        });
    }

    /**
     * Single click handler for all bound views, dispatched by view id; ids not listed here do
     * nothing beyond the base class call.
     */
    public void onclick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_clear_code: {
                userPass.setText("");
                break;
            }
            case R.id.btn_code: {
                // The phone text is passed as typed, with no format check in this method.
                checkCodePresenter.getCode(CommonUtil.getEditText(userPhone), CheckCodePresenter.VerifyCodeType.LOGIN);
                break;
            }
            case R.id.btn_submit: {
                // Code login sends the code in the password slot; avatar and nickname are only
                // filled by the WeChat path.
                loginClicked(Constants.LoginType.CODE, CommonUtil.getEditText(userPhone), CommonUtil.getEditText(userPass),
                        null, null);
                break;
            }
            case R.id.img_wx: {
                if (authorizeUtils == null) {
                    authorizeUtils = new AuthorizeUtils(this, null);
                    authorizeUtils.setAuthorizeListener(this);
                }
                // Submit is disabled before authorization starts so a code login cannot run
                // alongside it; onComplete or onError re-enables it.
                btnSubmit.setEnabled(false);
                KeyBoardUtils.closeKeybord(this);
                showProgressDialog(getString(R.string.wait));
                authorizeUtils.authWechat();
                break;
            }
            case R.id.tip_privacy_negotiation: {
                AgreementActivity.start(this, Constants.AgreementType.PRIVACY);
                break;
            }
            case R.id.tip_user_negotiation: {
                AgreementActivity.start(this, Constants.AgreementType.AGREEMENT);
                break;
            }
        }
    }

    /**
     * Enables the code button and submit from the current input. The phone must have at least 11
     * characters: with 10 both stay disabled, and with 11 the code button is enabled and submit is
     * enabled only when the code field is not empty.
     */
    public void updateLoginEnable() {
        boolean enable = CommonUtil.getEditText(userPhone).length() >= 11;
        // The code button is only touched while its text equals this exact literal; any other
        // label leaves its enabled state as it is.
        if (TextUtils.equals("获取验证码", btnCode.getText())) {
            btnCode.setEnabled(enable);
        }
        btnSubmit.setEnabled(enable && !CommonUtil.editTextIsEmpty(userPass));
    }

    /**
     * Shared login request for both paths; loginType.name() is sent as the type string.
     */
    private void loginClicked(Constants.LoginType loginType, String account, String pass, String headImg, String nickName) {
        showProgressDialog(getString(R.string.wait));
        btnSubmit.setEnabled(false);
        // bindLifeCycle ties the subscription to this activity's lifecycle.
        NetService.getInstance().login(loginType.name(), account, pass, headImg, nickName)
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<LoginResultEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        btnSubmit.setEnabled(true);
                        showToast("登录失败");
                        hideProgress();
                    }

                    @Override
                    protected void onResultNext(LoginResultEntity entity) {
                        // A null entity or user throws ResultException with code 9000 instead of
                        // going on to read fields.
                        if (entity == null)
                            throw new ResultException(9000, "空指针");
                        if (entity.getUser() == null)
                            throw new ResultException(9000, "空指针");
                        UserEntity user = entity.getUser();
                        // Other non-login activities are finished before either branch opens its
                        // next screen.
                        ActivityUtil.finishAllNotLogin();
                        // An account without a mobile number goes to registration with the whole
                        // result; nothing is saved here and this activity stays open.
                        if (TextUtils.isEmpty(user.getMobile())) {
                            RegisterActivity.startRegister(LoginActivity.this, entity);
                            hideProgress();
                        } else {
                            // Token and user are persisted before MainActivity starts, so the next
                            // screen can read them.
                            DataSharedPreferences.saveToken(entity.getToken());
                            DataSharedPreferences.saveUserBean(user);
                            MobclickAgent.onProfileSignIn(String.valueOf(user.getUserId()));
                            startActivity(MainActivity.class);
                            EventBus.getDefault().post(new RegisterIdEntity());
                            // InproveLoginActivity is started after MainActivity, so it sits on
                            // top of it when the flag is set.
                            if (entity.isNeedFill()) {
                                startActivity(InproveLoginActivity.class);
                            }
                            btnSubmit.setEnabled(true);
                            hideProgress();
                            finish();
                        }
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected String getTitleText() {
        return "登录";
    }

    @Override
    public void onComplete(AuthorizeUser authorizeUser) {
        // A missing user or username is handled exactly like a failed authorization.
        if (authorizeUser == null || authorizeUser.getUsername() == null) {
            onError();
            return;
        }
        // Wrapping the result in an Observable observed on the main thread moves the view updates
        // below onto the main thread, whichever thread delivered the callback.
        Observable.just(authorizeUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<AuthorizeUser>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        btnSubmit.setEnabled(true);
                        hideProgress();
                    }

                    @Override
                    public void onResultNext(AuthorizeUser authorizeUser) {
                        // Only the WeChat platform leads to a login; the other listed platforms
                        // and any unknown value fall through and just re-enable submit.
                        switch (authorizeUser.getPlat_form()) {
                            case "TENCENT_QQ": {
                                break;
                            }
                            case "TENCENT_WEI_XIN": {
                                // The WeChat username is used as the account and no password is
                                // sent.
                                loginClicked(Constants.LoginType.WECHAT, authorizeUser.getUsername(), null,
                                        authorizeUser.getHeadimgurl(), authorizeUser.getNickname());
                                // submit stays disabled until the login request ends
                                return;
                            }
                            case "XINLAN_WEIBO": {
                                break;
                            }
                        }
                        btnSubmit.setEnabled(true);
                    }
                });
    }

    @Override
    public void onError() {
        // The emitted 0 carries no meaning; it only serves to hop onto the main thread before
        // touching views.
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<Integer>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast("授权失败");
                        hideProgress();
                        btnSubmit.setEnabled(true);
                    }

                    @Override
                    public void onResultNext(Integer value) {
                        showToast("授权失败");
                        hideProgress();
                        btnSubmit.setEnabled(true);
                    }
                });
    }
}
