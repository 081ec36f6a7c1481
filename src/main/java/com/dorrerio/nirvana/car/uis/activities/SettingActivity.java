/*
 * Settings screen that checks the latest version when it opens and shows the result in a tip
 * label. A single button logs out or opens login depending on whether a saved token exists. Every
 * click from the bound views goes through onViewClicked, which dispatches on view id. Logout calls
 * the server and then clears local login state whether or not the call succeeds.
 */
package com.dorrerio.nirvana.car.uis.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.VersionEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.password.LoginActivity;
import com.dorrerio.nirvana.car.uis.activities.password.RegisterActivity;
import com.dorrerio.nirvana.car.uis.activities.user.AboutUsActivity;
import com.dorrerio.nirvana.car.uis.activities.user.ConnectUsActivity;
import com.dorrerio.nirvana.car.uis.activities.user.FeedBackEditActivity;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.download.DownloadApkUtil;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseSwipeBackActivity {

    TextView tvChangePhone;
    TextView tvVersionTips;
    TextView tvLogout;
    /**
     * Starts true and becomes false after the first response that carries version data. After
     * that, a newer version also opens the download prompt and an equal version shows a toast,
     * rather than only updating the label.
     */
    private boolean isFristTime = true;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Silent check on open: it only fills the version label.
        requestUpdate(false);
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.colorPrimary));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is re-read on every resume, so coming back from LoginActivity or a logout
        // updates the button text and background.
        if (!isUserLogined()) {
            tvLogout.setBackgroundResource(R.drawable.bg_login_four_btn);
            tvLogout.setText("去登录");
        } else {
            tvLogout.setText("退出登录");
            tvLogout.setBackgroundResource(R.drawable.bg_logout_four_btn);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_phone:
                RegisterActivity.startChangePhone(this, 1);
                break;
            case R.id.ll_check_version:
                requestUpdate(false);
                break;
            case R.id.tv_connect_us:
                startActivity(ConnectUsActivity.class);
                break;
            case R.id.tv_feedback:
                startActivity(FeedBackEditActivity.class);
                break;
            case R.id.ll_about_us:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.tv_logout:
                // The same button logs out when a token exists and otherwise opens LoginActivity.
                if (isUserLogined()) {
                    logout();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With update true, a progress dialog shows, errors are toasted and any data goes straight to
     * the download prompt. With false, the server's version code is compared with the installed
     * one.
     */
    private void requestUpdate(final boolean update) {
        if (update) {
            showProgressDialog(getString(R.string.wait));
        }
        NetService.getInstance().getLatestVersion(this)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<VersionEntity>() {
                    @Override
                    public void onResultError(ApiException ex) {
                        if (update) {
                            SettingActivity.this.showToast(ex.getDisplayMessage());
                        }
                        // The progress is hidden on every outcome, matching the dialog shown when
                        // update is true.
                        SettingActivity.this.hideProgress();
                    }

                    @Override
                    public void onResultNext(VersionEntity data) {
                        SettingActivity.this.hideProgress();
                        if (update) {
                            // Null data means there is no newer version to offer, and isFristTime
                            // is left unchanged.
                            if (data == null) {
                                SettingActivity.this.showToast("已是最新版本");
                                return;
                            }
                            DownloadApkUtil.getInstance(SettingActivity.this).isDownloadNewVersion(SettingActivity.this, data);
                        } else {
                            if (data == null) {
                                return;
                            }
                            // A non-numeric versionCode is caught and leaves 0, which is treated
                            // as not newer whenever the installed code is positive.
                            int version = 0;
                            try {
                                version = Integer.valueOf(data.getVersionCode());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Example: server code "25" against installed 24 shows the new-version
                            // tip in the accent colour; server code "24" shows the installed
                            // version name in grey.
                            if (version > AFUtil.getVersionCode(SettingActivity.this)) {
                                tvVersionTips.setVisibility(View.VISIBLE);
                                tvVersionTips.setText(R.string.has_new_version);
                                tvVersionTips.setTextColor(ContextCompat.getColor(SettingActivity.this, R.color.colorAccent));
                                if (!isFristTime) {
                                    DownloadApkUtil.getInstance(SettingActivity.this).isDownloadNewVersion(SettingActivity.this, data);
                                }
                            } else {
                                tvVersionTips.setText(AFUtil.getVersion(SettingActivity.this));
                                tvVersionTips.setTextColor(Color.LTGRAY);
                                tvVersionTips.setVisibility(View.VISIBLE);
                                if (!isFristTime) {
                                    SettingActivity.this.showToast("已是最新版本");
                                }
                            }
                        }
                        // Reached only when data was not null; errors and null data leave the flag
                        // unchanged.
                        isFristTime = false;
                    }
                });

    }

    private void logout() {
        showProgressDialog(getString(R.string.wait));
        // Disabled until logoutSuccess re-enables it, so repeated taps cannot start overlapping
        // logout requests.
        tvLogout.setEnabled(false);
        NetService.getInstance().logout()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException error) {
                        // A failed server logout is handled like a successful one, so the user is
                        // always logged out locally.
                        logoutSuccess();
                    }

                    @Override
                    protected void onResultNext(String data) {
                        logoutSuccess();
                    }
                });

    }

    private void logoutSuccess() {
        // Clears saved login data, ends the analytics profile session, restores the button, hides
        // the progress and opens the login screen.
        DataSharedPreferences.clearLoginInfo();
        MobclickAgent.onProfileSignOff();
        tvLogout.setEnabled(true);
        hideProgress();
        JumpUtils.getInstance().openLogin(SettingActivity.this, false);
    }

    private boolean isUserLogined() {
        // Logged in means a non-empty token in DataSharedPreferences.
        return !TextUtils.isEmpty(DataSharedPreferences.getToken());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }
}
