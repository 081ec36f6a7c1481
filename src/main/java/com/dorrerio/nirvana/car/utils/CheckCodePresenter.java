/*
 * getCode checks the number, turns the button off and asks the server for a code. A failed request
 * turns the button back on. A successful one starts a one-second countdown that rewrites the
 * button until it restores the idle state. The countdown subscription is the only state kept
 * between calls, and it blocks new requests while it runs.
 */
package com.dorrerio.nirvana.car.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.google.gson.JsonElement;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Asks the server to send an SMS code and counts the code button down. The button shows
 * "获取验证码" while idle (the screens test that exact label), is disabled while a request or the
 * countdown runs, and shows "Ns后重发" during the countdown.
 */
public class CheckCodePresenter {
    private static final String IDLE_TEXT = "获取验证码";
    private static final int COUNT_DOWN_SECONDS = 60;

    private final BaseActivity activity;
    private final TextView button;
    /**
     * Set by startCountDown. Once every tick has arrived, the subscription reports itself
     * disposed, so getCode accepts requests again.
     */
    private Disposable countDown;

    public CheckCodePresenter(BaseActivity activity, TextView button) {
        this.activity = activity;
        this.button = button;
        button.setText(IDLE_TEXT);
    }

    public void getCode(String mobile, VerifyCodeType type) {
        // Accepts 11 digits starting with 1: "13812345678" passes, while "23812345678" or a
        // 10-digit number is refused.
        if (TextUtils.isEmpty(mobile) || !mobile.matches("^1\\d{10}$")) {
            activity.showToast("请输入正确的手机号");
            return;
        }
        if (countDown != null && !countDown.isDisposed()) {
            return;
        }
        button.setEnabled(false);
        NetService.getInstance().getVerifyCode(mobile, type.name())
                .compose(activity.<JsonElement>bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        activity.showToast(ex.getDisplayMessage());
                        // Only the error path turns the button back on; on success it stays off
                        // until the countdown's last tick.
                        button.setEnabled(true);
                    }

                    @Override
                    protected void onResultNext(JsonElement data) {
                        activity.showToast("验证码已发送");
                        startCountDown();
                    }
                });
    }

    private void startCountDown() {
        // A count of 61 from 0 with no initial delay gives ticks 0 to 60. Tick 0 shows "60s" at
        // once, and tick 60 leaves 0 and resets the button, 60 seconds later.
        countDown = Observable.intervalRange(0, COUNT_DOWN_SECONDS + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<Long>bindLifeCycle())
                .subscribe(tick -> {
                    long left = COUNT_DOWN_SECONDS - tick;
                    if (left > 0) {
                        button.setEnabled(false);
                        button.setText(String.format("%ss后重发", left));
                    } else {
                        button.setText(IDLE_TEXT);
                        button.setEnabled(true);
                    }
                });
    }

    /**
     * The purpose sent with the request as its name.
     */
    public enum VerifyCodeType {
        LOGIN, CHANGEPHONE, RESETPASSWORD
    }
}
