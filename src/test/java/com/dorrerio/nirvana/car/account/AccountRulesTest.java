/*
 * Checks the rules behind the account jobs: the order in which each screen validates its fields,
 * the toast for each refusal, and what a wrong code or bad value leaves unchanged in the Store. It
 * also covers the branches for a logged-out user and a newer version. It reuses the static helpers
 * of AccountJobsTest and adds expect, which clears the toasts before tapping, so only the toast
 * from that tap can end the wait. Validation is walked in sequence on one screen, with each step
 * filling only the field the previous toast asked for.
 */
package com.dorrerio.nirvana.car.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.uis.activities.AgreementActivity;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.uis.activities.password.LoginActivity;
import com.dorrerio.nirvana.car.uis.activities.password.ModifyPasswordActivity;
import com.dorrerio.nirvana.car.uis.activities.password.ResetPasswordActivity;
import com.dorrerio.nirvana.car.uis.activities.user.InproveInfosActivity;
import com.dorrerio.nirvana.car.uis.activities.user.InproveLoginActivity;
import com.dorrerio.nirvana.car.uis.dialogs.TipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.Store;

import static com.dorrerio.nirvana.car.account.AccountJobsTest.enterCode;
import static com.dorrerio.nirvana.car.account.AccountJobsTest.input;
import static com.dorrerio.nirvana.car.account.AccountJobsTest.mine;
import static com.dorrerio.nirvana.car.account.AccountJobsTest.newMobile;
import static com.dorrerio.nirvana.car.account.AccountJobsTest.pickItem;
import static com.dorrerio.nirvana.car.account.AccountJobsTest.pictureInGallery;
import static com.dorrerio.nirvana.car.account.AccountJobsTest.store;
import static com.dorrerio.nirvana.car.account.AccountJobsTest.tap;
import static com.dorrerio.nirvana.car.account.AccountJobsTest.text;
import static com.dorrerio.nirvana.car.account.AccountJobsTest.type;
import static com.dorrerio.nirvana.car.account.AccountJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @Before
    public void startBackend() {
        // Same start as the job tests: the server and its URL properties must be in place before
        // any screen is built.
        Backend.server();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // Builds the screen with no intent extras and takes it through setup to the resumed state.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Taps the button and checks the toast it gives. */
    private static void expect(Activity activity, int button, String toast) {
        // Without the reset, a toast with the same text from an earlier step would end the wait at
        // once.
        ShadowToast.reset();
        tap(activity, button);
        waitToast(toast);
    }

    @Test
    public void login_buttonsWaitFor11Digits_aWrongCodeFails_aCompleteAccountSkipsTheForm() {
        LoginActivity login = start(LoginActivity.class);
        // A fixed mobile that the store must already hold as a complete account. That is why this
        // login skips the first-login form and finds a saved full name.
        String mobile = "13800000002";
        // Ten digits (the mobile minus its first digit) keep both buttons off, even with a code
        // typed.
        type(login, R.id.phone_number, mobile.substring(1));
        type(login, R.id.verify_code, "123456");
        assertFalse(login.findViewById(R.id.btn_code).isEnabled());
        assertFalse(login.findViewById(R.id.btn_submit).isEnabled());
        type(login, R.id.verify_code, "");
        type(login, R.id.phone_number, mobile);
        // At eleven digits the code button turns on, but submit still waits for a code.
        assertTrue(login.findViewById(R.id.btn_code).isEnabled());
        assertFalse(login.findViewById(R.id.btn_submit).isEnabled());

        enterCode(login, mobile);
        waitToast("验证码已发送");
        // Right after a code was sent, the code button is off.
        assertFalse(login.findViewById(R.id.btn_code).isEnabled());
        String code = Backend.server().lastCode(mobile);
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(login, R.id.verify_code, code.equals("000000") ? "111111" : "000000");
        expect(login, R.id.btn_submit, "登录失败");
        // A failed login turns submit back on and saves no user on the device.
        assertTrue(login.findViewById(R.id.btn_submit).isEnabled());
        assertNull(DataSharedPreferences.getUserBean());

        type(login, R.id.verify_code, code);
        tap(login, R.id.btn_submit);
        // With the right code, this complete account goes straight to the main screen.
        assertTrue(Backend.follow(login) instanceof MainActivity);
        assertEquals("李娜", DataSharedPreferences.getUserBean().getFullName());
    }

    @Test
    public void gates_loggedOutAsksToLogIn() {
        // Clears any saved login, so the gate asks the user to log in rather than to complete
        // their info.
        DataSharedPreferences.clearLoginInfo();
        MainActivity main = mine();
        tap(main, R.id.ll_my_integral);
        TipDialog<?> tip = (TipDialog<?>) ShadowDialog.getLatestDialog();
        assertEquals("登录后才可以查看本内容，去登录？", ((TextView) tip.findViewById(R.id.tv_content)).getText());
        tip.findViewById(R.id.tv_ensure).performClick();
        assertTrue(Backend.follow(main) instanceof LoginActivity);
    }

    @Test
    public void changePhone_checksInOrder_aWrongCodeKeepsTheScreen_theProfileRowShowsTheNewNumber() {
        Backend.login(newMobile());
        MainActivity main = mine();
        tap(main, R.id.rl_user_avator);
        Activity profile = Backend.follow(main);
        // Opened from the profile's phone row, so the change screen's result comes back to the
        // profile below.
        tap(profile, R.id.tv_phone);
        Activity change = Backend.follow(profile);
        // The checks run in order: the mobile first, then the code.
        expect(change, R.id.btn_submit, "请输入手机号");
        String mobile = newMobile();
        type(change, R.id.phone_number, mobile);
        expect(change, R.id.btn_submit, "请输入验证码");
        enterCode(change, mobile);
        waitToast("验证码已发送");
        String code = Backend.server().lastCode(mobile);
        type(change, R.id.verify_code, code.equals("000000") ? "111111" : "000000");
        tap(change, R.id.btn_submit);
        // Submit turning on again marks the end of the request; the toast is then read directly
        // instead of waited for.
        Backend.waitFor(() -> change.findViewById(R.id.btn_submit).isEnabled());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // The failed change leaves no account under the new mobile.
        assertNull(store().userByMobile(mobile));

        type(change, R.id.verify_code, code);
        tap(change, R.id.btn_submit);
        Backend.waitFor(change::isFinishing);
        // Hands the change screen's result to the profile, which then shows the new number in its
        // row.
        AccountJobsTest.returnResult(profile, change);
        assertEquals(mobile, text(profile, R.id.tv_phone));
    }

    @Test
    public void firstLoginForm_checksInOrder_andSkipSavesNothing() throws IOException {
        String mobile = newMobile();
        Backend.login(mobile);
        InproveLoginActivity form = start(InproveLoginActivity.class);
        expect(form, R.id.btn_commit, "请选择头像");
        pictureInGallery();
        tap(form, R.id.rl_img_header);
        pickItem(0);
        // The nickname comes prefilled, so it is cleared to reach its check.
        type(form, R.id.user_nickname, "");
        expect(form, R.id.btn_commit, "请输入昵称");
        type(form, R.id.user_nickname, "昵称");
        expect(form, R.id.btn_commit, "请输入姓名");
        type(form, R.id.user_name, "姓名");
        expect(form, R.id.btn_commit, "请选择性别");
        tap(form, R.id.user_sex);
        pickItem(0);
        expect(form, R.id.btn_commit, "请输入公司");
        type(form, R.id.user_company, "公司");
        expect(form, R.id.btn_commit, "请输入职位");
        // The title bar's right button skips the form: it finishes and the account's profile stays
        // empty.
        tap(form, R.id.pre_v_right);
        assertTrue(form.isFinishing());
        assertNull(store().userByMobile(mobile).fullName);
    }

    @Test
    public void requiredInfo_checksInOrder_andTheServerRefusesABadEmail() {
        String mobile = newMobile();
        Backend.login(mobile);
        InproveInfosActivity infos = start(InproveInfosActivity.class);
        // The phone is prefilled from the server; it is cleared further down to reach its own
        // check.
        Backend.waitFor(() -> text(infos, R.id.tv_phone).equals(mobile));
        expect(infos, R.id.tv_commit, "请填写姓名");
        type(infos, R.id.tv_name, "王五");
        type(infos, R.id.tv_phone, "");
        expect(infos, R.id.tv_commit, "请填写手机号");
        type(infos, R.id.tv_phone, mobile);
        expect(infos, R.id.tv_commit, "请填写邮箱");
        // A malformed email passes the empty check. Its format is reported only once every other
        // field is filled.
        type(infos, R.id.tv_email, "wang5");
        expect(infos, R.id.tv_commit, "请填写公司名称");
        type(infos, R.id.tv_company, "公司");
        expect(infos, R.id.tv_commit, "请填写职位");
        type(infos, R.id.tv_position, "职位");
        expect(infos, R.id.tv_commit, "邮箱格式不正确");
        // The refusal keeps the screen open, and the account gains no name.
        assertFalse(infos.isFinishing());
        assertNull(store().userByMobile(mobile).fullName);
    }

    @Test
    public void profileInput_refusesEmpty_keeps30Characters_andABadEmailIsToasted() {
        String mobile = newMobile();
        Backend.login(mobile);
        MainActivity main = mine();
        tap(main, R.id.rl_user_avator);
        Activity profile = Backend.follow(main);
        Backend.waitFor(() -> text(profile, R.id.tv_phone).equals(mobile));
        tap(profile, R.id.tv_name);
        Activity input = Backend.follow(profile);
        assertEquals("1-30个字符，支持中英文", text(input, R.id.tv_tips));
        // Confirming with nothing typed is refused and the input screen stays open.
        expect(input, R.id.pre_v_right, "还没有输入任何内容");
        assertFalse(input.isFinishing());
        // Three runs of ten characters plus three more, 33 in all; the field keeps only the first
        // 30.
        type(input, R.id.et_content, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来");
        assertEquals(30, text(input, R.id.et_content).length());

        // The bad email passes the input screen and is refused after its result returns to the
        // profile.
        input(profile, R.id.tv_email, "", "not-an-email");
        waitToast("邮箱格式不正确");
        // The email row is enabled again after the refusal, and the store keeps no email.
        assertTrue(profile.findViewById(R.id.tv_email).isEnabled());
        assertNull(store().userByMobile(mobile).email);
    }

    @Test
    public void changePassword_checksTheNewPasswordThenTheOldOne() {
        String mobile = newMobile();
        Backend.login(mobile);
        // Gives the account a known password in the store, so that a wrong old password can be
        // told apart.
        store().userByMobile(mobile).password = "oldpass";
        ModifyPasswordActivity screen = start(ModifyPasswordActivity.class);
        expect(screen, R.id.tv_sure, "请输入原密码");
        type(screen, R.id.et_old_password, "wrongpass");
        expect(screen, R.id.tv_sure, "请输入新密码");
        type(screen, R.id.et_new_password, "12345");
        // Five characters are below the 6-20 range.
        expect(screen, R.id.tv_sure, "密码长度为6-20位");
        type(screen, R.id.et_new_password, "123456");
        type(screen, R.id.et_new_repeate, "123457");
        expect(screen, R.id.tv_sure, "两次输入的密码不一致");
        type(screen, R.id.et_new_repeate, "123456");
        // The old password is compared only after every local check passes, and the wrong one
        // leaves the stored password as it was.
        expect(screen, R.id.tv_sure, "原密码错误");
        assertEquals("oldpass", store().userByMobile(mobile).password);
        // The reset link on this screen opens the forgotten-password screen.
        tap(screen, R.id.tv_reset);
        assertTrue(Backend.follow(screen) instanceof ResetPasswordActivity);
    }

    @Test
    public void resetPassword_needsTheAgreement_aRegisteredMobile_andTheRightCode() {
        // No one is logged in and the mobile is new, so the server sees an unregistered number.
        ResetPasswordActivity screen = start(ResetPasswordActivity.class);
        expect(screen, R.id.tv_ensure, "请输入手机号");
        String mobile = newMobile();
        type(screen, R.id.et_mobile, mobile);
        expect(screen, R.id.tv_ensure, "请输入验证码");
        type(screen, R.id.et_code, "000000");
        type(screen, R.id.et_password, "abcdef");
        type(screen, R.id.et_password_repeat, "abcdef");
        // Even with every field filled, the agreement must be ticked first.
        expect(screen, R.id.tv_ensure, "请先阅读并同意用户协议和隐私政策");
        tap(screen, R.id.tv_agreement_nor);
        // Once the agreement is ticked, the server refuses the unknown mobile.
        expect(screen, R.id.tv_ensure, "该手机号未注册");
        // Registers the mobile through the API. The LOGIN code this leaves is why the wait below
        // is on the code's type.
        Backend.login(mobile);
        tap(screen, R.id.tv_code);
        Backend.waitFor(() -> "RESETPASSWORD".equals(store().codes.get(mobile).type));
        waitToast("验证码已发送");
        // Types a code sure to differ from the one just sent.
        type(screen, R.id.et_code, Backend.server().lastCode(mobile).equals("000000") ? "111111" : "000000");
        expect(screen, R.id.tv_ensure, "验证码错误");
        // A new SMS account has no password, and the failed reset leaves it without one.
        assertNull(store().userByMobile(mobile).password);
    }

    @Test
    public void settings_aNewerVersionIsOffered_andLoggedOutItOffersLogin() {
        DataSharedPreferences.clearLoginInfo();
        MainActivity main = mine();
        tap(main, R.id.ll_setting);
        // The server and its store are held statically and outlive this test, so the version is
        // put back in finally even when a wait fails. job11 expects the current version.
        Store s = store();
        // Raising versionCode to 2 makes the settings row report a new version and makes the check
        // open a dialog.
        s.version.put("versionCode", "2");
        Activity settings;
        try {
            settings = Backend.follow(main);
            // settings is assigned inside the try; if follow throws, the failure propagates, so it
            // is always set when read after finally.
            Backend.waitFor(() -> text(settings, R.id.tv_version_tips).equals("发现新版本"));
            tap(settings, R.id.ll_check_version);
            // The update offer is an AlertDialog; the wait ends once it is the latest dialog and
            // is showing.
            Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            s.version.put("versionCode", "1");
        }
        // Logged out, the logout row reads as a login link and opens the login screen.
        assertEquals("去登录", text(settings, R.id.tv_logout));
        tap(settings, R.id.tv_logout);
        assertTrue(Backend.follow(settings) instanceof LoginActivity);
    }

    @Test
    public void loginLinks_showTheAgreementAndThePrivacyPolicy() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.tip_user_negotiation);
        assertAgreement(Backend.follow(login), "用户协议");
        tap(login, R.id.tip_privacy_negotiation);
        assertAgreement(Backend.follow(login), "隐私政策");
    }

    /**
     * A legal page must be an AgreementActivity titled as given, with its web view loaded with
     * data that carries the same title as an h3 heading.
     */
    private static void assertAgreement(Activity page, String title) {
        assertTrue(page instanceof AgreementActivity);
        assertEquals(title, text(page, R.id.pre_tv_title));
        WebView web = page.findViewById(R.id.pre_web_view);
        Backend.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>" + title + "</h3>"));
    }
}
