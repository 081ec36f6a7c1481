/*
 * Drives the account jobs end to end under Robolectric. Each test takes a fresh random mobile and
 * goes through the real screens by tapping and typing, moving from screen to screen with
 * Backend.follow. It then checks both what the app saved in DataSharedPreferences and what the
 * backend's Store holds. The static helpers here cover the common steps (tap then idle, type, read
 * text, hand an activity result back, pick a dialog item), and AccountRulesTest reuses them.
 * Server replies arrive on io threads, so every check of their effects first waits with
 * Backend.waitFor or waitToast.
 */
package com.dorrerio.nirvana.car.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.uis.activities.password.LoginActivity;
import com.dorrerio.nirvana.car.uis.activities.password.ModifyPasswordActivity;
import com.dorrerio.nirvana.car.uis.activities.password.ResetPasswordActivity;
import com.dorrerio.nirvana.car.uis.activities.user.InproveInfosActivity;
import com.dorrerio.nirvana.car.uis.activities.user.InproveLoginActivity;
import com.dorrerio.nirvana.car.uis.activities.user.UserProfileActivity;
import com.dorrerio.nirvana.car.uis.dialogs.TipDialog;
import com.leo.afbaselibrary.widgets.TabStripView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs (jobs.md 3-11), each as a new user does it, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Left unseeded, so each run draws different mobiles; the tests count on a drawn mobile being
     * unknown to the store.
     */
    private static final Random RANDOM = new Random();
    /** A 1x1 PNG. */
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /**
     * Always 11 digits: 139 plus eight zero-padded digits, so a draw of 4521 gives 13900004521. A
     * mobile the store has not seen gets a new account on its first login.
     */
    static String newMobile() {
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /**
     * Goes through Backend.server(), so the server is running and the app is bound before the
     * store is read.
     */
    static Store store() {
        return Backend.server().store();
    }

    /**
     * Idles the main looper after the click, so dialogs, started screens and posted handlers have
     * run before the test looks. Replies from the io threads still need a wait.
     */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does not idle. Text watchers run inside setText, which is why the login test can check the
     * buttons' enabled state right after typing.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** MainActivity on its "我的" tab. */
    static MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabStripView) main.findViewById(R.id.tabBar)).getChildAt(4).performClick();
        // Gives the tab switch, and any calls it started, 200 ms of main-looper time before the
        // screen is used.
        Backend.settle(200);
        // drops what the main screen itself started (the location permission request)
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // getNextStartedActivity removes one intent per call, so the loop above ends with the
        // queue empty. A later follow(main) then sees only screens opened by the test's own taps.
        return main;
    }

    /** Types the mobile, asks for a code and types the one the stand-in logged. */
    static void enterCode(Activity activity, String mobile) {
        type(activity, R.id.phone_number, mobile);
        // Drops any code held for this mobile, under the store's lock, before asking. This way the
        // wait below ends only on the code this tap requests, not on one left by an earlier login.
        synchronized (store()) {
            store().codes.remove(mobile);
        }
        tap(activity, R.id.btn_code);
        // The request is sent from an io thread, so the main looper is idled until the server has
        // recorded a code for the mobile.
        Backend.waitFor(() -> Backend.server().lastCode(mobile) != null);
        type(activity, R.id.verify_code, Backend.server().lastCode(mobile));
    }

    /**
     * Looks only at the latest toast, so an older toast with the same text already satisfies it.
     * AccountRulesTest resets the toasts first for that reason.
     */
    static void waitToast(String text) {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The callee finished with a result: hands it to the caller as the system would. */
    static void returnResult(Activity caller, Activity callee) {
        // The callee must be finishing. receiveResult finds the pending request by the callee's
        // starting intent, so the caller must have started it for a result with that same intent.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens InputActivity from the row, checks what it shows, enters the value and returns it. */
    static void input(Activity caller, int row, String shown, String value) {
        tap(caller, row);
        Activity input = Backend.follow(caller);
        // The input field arrives prefilled with the row's current value, and an empty row gives
        // an empty string.
        assertEquals(shown, text(input, R.id.et_content));
        type(input, R.id.et_content, value);
        // Confirms the entry; returnResult then checks that the input screen finished and passes
        // its result back.
        tap(input, R.id.pre_v_right);
        returnResult(caller, input);
    }

    static void pictureInGallery() throws IOException {
        // Puts the image in the shared Pictures directory, so the picker reached through the
        // dialog has a file to return. mkdirs covers a new sandbox where the directory does not
        // exist yet.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "me.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
    }

    static void pickItem(int index) {
        // The latest dialog must be an AlertDialog, or the cast fails. In these tests, items 0 and
        // 1 of the sex dialog end up as M and F in the store.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LoginActivity openLogin() {
        MainActivity main = mine();
        // With no one logged in, the avatar row leads to the login screen, so the cast holds. When
        // logged in, the row opens the profile, as job7 shows.
        tap(main, R.id.rl_user_avator);
        return (LoginActivity) Backend.follow(main);
    }

    @Before
    public void startBackend() {
        // Runs before each test, so the base URL properties are set before any screen creates the
        // app's Net client, and the download service is bound for this test's application.
        Backend.server();
    }

    @Test
    public void job3_aNewPhoneLogsInWithTheLoggedSmsCode() {
        LoginActivity login = openLogin();
        String mobile = newMobile();
        enterCode(login, mobile);
        // A mobile the store has never seen: the login creates the account and then opens the
        // first-login form.
        tap(login, R.id.btn_submit);
        // the fill-in form opens on top of the main screen
        assertTrue(Backend.follow(login) instanceof InproveLoginActivity);
        // follow took the form's intent. The next intent started from the login screen is the main
        // screen itself.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(mobile, DataSharedPreferences.getUserBean().getMobile());
        // The token saved on the device must map to the very account the server made for this
        // mobile.
        assertEquals(store().userByMobile(mobile), store().userByToken(DataSharedPreferences.getToken()));
    }

    @Test
    public void job4_aNewWechatUserBindsAPhone() {
        LoginActivity login = openLogin();
        tap(login, R.id.img_wx);
        Activity bind = Backend.follow(login);
        // The first WeChat login leads to the bind-phone screen, recognised here by its title.
        assertEquals("绑定手机号", text(bind, R.id.pre_tv_title));
        String mobile = newMobile();
        enterCode(bind, mobile);
        tap(bind, R.id.btn_submit);
        assertTrue(Backend.follow(bind) instanceof InproveLoginActivity);
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        Store.User user = store().userByMobile(mobile);
        // The bound account carries the WeChat identity as its third-party id, with a wx prefix.
        assertTrue(user.thirdId.startsWith("wx"));
        assertEquals(user, store().userByToken(DataSharedPreferences.getToken()));
        assertEquals(mobile, DataSharedPreferences.getUserBean().getMobile());
        // the same WeChat identity again: it has a phone now, so no binding is asked for
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A second login screen with the same identity skips binding and opens the form directly,
        // and the new token still maps to the same account.
        tap(again, R.id.img_wx);
        assertTrue(Backend.follow(again) instanceof InproveLoginActivity);
        assertEquals(user, store().userByToken(DataSharedPreferences.getToken()));
    }

    @Test
    public void job5_theFirstLoginFormSavesTheBasicProfile() throws IOException {
        LoginActivity login = openLogin();
        String mobile = newMobile();
        enterCode(login, mobile);
        tap(login, R.id.btn_submit);
        Activity form = Backend.follow(login);
        assertTrue(form instanceof InproveLoginActivity);
        // The picture must exist before the avatar dialog's first item is picked.
        pictureInGallery();
        tap(form, R.id.rl_img_header);
        pickItem(0);
        // The nickname comes prefilled as 用户 plus the last four digits, e.g. substring(7) of
        // 13900004521 is 4521. The other text fields start empty.
        input(form, R.id.user_nickname, "用户" + mobile.substring(7), "小车迷");
        input(form, R.id.user_name, "", "张三");
        tap(form, R.id.user_sex);
        pickItem(1);
        input(form, R.id.user_company, "", "星辰汽车");
        input(form, R.id.user_position, "", "工程师");
        tap(form, R.id.btn_commit);
        // Saving runs on io threads. Waiting until the form finishes gives the save time to reach
        // the store before it is read.
        Backend.waitFor(form::isFinishing);
        Store.User user = store().userByMobile(mobile);
        assertEquals("小车迷 张三 F 星辰汽车 工程师", user.nick + " " + user.fullName + " " + user.sex + " " + user.company + " " + user.position);
        // The avatar URL must end with the key of a file the store received, which shows the
        // upload reached the server. On failure, the URL is printed as the message.
        assertTrue(user.avatar, store().files.keySet().stream().anyMatch(user.avatar::endsWith));
        assertEquals(user.avatar, DataSharedPreferences.getUserBean().getAvatar());
    }

    @Test
    public void job6_aGatedScreenAsksToCompleteTheInfoFirst() {
        String mobile = newMobile();
        // Logged in through the API only, so the account exists with an empty profile, and the
        // collection row is gated.
        Backend.login(mobile);
        MainActivity main = mine();
        tap(main, R.id.ll_my_collection);
        TipDialog<?> tip = (TipDialog<?>) ShadowDialog.getLatestDialog();
        assertEquals("完善资料后才可以查看本内容，现在完善？", ((TextView) tip.findViewById(R.id.tv_content)).getText());
        tip.findViewById(R.id.tv_ensure).performClick();
        Activity infos = Backend.follow(main);
        assertTrue(infos instanceof InproveInfosActivity);
        // The phone field is filled from the server, so nothing is typed until it shows the
        // mobile.
        Backend.waitFor(() -> text(infos, R.id.tv_phone).equals(mobile));
        type(infos, R.id.tv_name, "李四");
        type(infos, R.id.tv_email, "li4@example.com");
        type(infos, R.id.tv_company, "绿源");
        type(infos, R.id.tv_position, "经理");
        tap(infos, R.id.tv_commit);
        // The success toast marks the end of the save; only after it are finishing and the store
        // checked.
        waitToast("操作成功");
        assertTrue(infos.isFinishing());
        Store.User user = store().userByMobile(mobile);
        assertEquals("李四 li4@example.com 绿源 经理", user.fullName + " " + user.email + " " + user.company + " " + user.position);
        // Once the info is complete, the same row opens the collection screen. Its intent is only
        // read here, and that screen is not built.
        tap(main, R.id.ll_my_collection);
        assertEquals("com.dorrerio.nirvana.car.uis.activities.user.MyCollectionActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job7_theProfileIsEditedFieldByField() throws IOException {
        String mobile = newMobile();
        Backend.login(mobile);
        MainActivity main = mine();
        tap(main, R.id.rl_user_avator);
        Activity profile = Backend.follow(main);
        assertTrue(profile instanceof UserProfileActivity);
        // Waits for the profile to load, so the rows hold the server's values before they are
        // edited.
        Backend.waitFor(() -> text(profile, R.id.tv_phone).equals(mobile));
        // The store's User is read once. The waits below poll fields of that same object, so each
        // wait ends when the server writes the new value into it.
        Store.User user = store().userByMobile(mobile);
        input(profile, R.id.tv_nick, user.nick, "新昵称");
        Backend.waitFor(() -> "新昵称".equals(user.nick));
        input(profile, R.id.tv_email, "", "me@example.com");
        Backend.waitFor(() -> "me@example.com".equals(user.email));
        tap(profile, R.id.tv_sex);
        // Item 0 is male: the store gets M and the row shows 男.
        pickItem(0);
        Backend.waitFor(() -> "M".equals(user.sex));
        pictureInGallery();
        tap(profile, R.id.rl_choose_avator);
        pickItem(0);
        Backend.waitFor(() -> user.avatar != null);
        // Waits until the avatar row is enabled again before the row texts are compared.
        Backend.waitFor(() -> profile.findViewById(R.id.rl_choose_avator).isEnabled());
        assertEquals("新昵称 男 me@example.com", text(profile, R.id.tv_nick) + " " + text(profile, R.id.tv_sex) + " " + text(profile, R.id.tv_email));
        assertEquals(user.avatar, DataSharedPreferences.getUserBean().getAvatar());
    }

    @Test
    public void job8_settingsChangeThePhoneNumber() {
        String mobile = newMobile();
        Backend.login(mobile);
        // The id is kept to show that the new number belongs to the same account, not a new one.
        long id = store().userByMobile(mobile).id;
        MainActivity main = mine();
        tap(main, R.id.ll_setting);
        Activity settings = Backend.follow(main);
        tap(settings, R.id.tv_change_phone);
        Activity change = Backend.follow(settings);
        assertEquals("更换手机号", text(change, R.id.pre_tv_title));
        String newMobile = newMobile();
        enterCode(change, newMobile);
        tap(change, R.id.btn_submit);
        waitToast("操作成功");
        assertTrue(change.isFinishing());
        // The change screen returns the new number under the extra value_1.
        assertEquals(newMobile, shadowOf(change).getResultIntent().getStringExtra("value_1"));
        assertEquals(id, store().userByMobile(newMobile).id);
        assertEquals(newMobile, DataSharedPreferences.getUserBean().getMobile());
    }

    @Test
    public void job9_changeThePassword() {
        String mobile = newMobile();
        Backend.login(mobile);
        Activity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // Any old password is accepted for this account, which was made by SMS code and has none
        // set. The test expects the change to succeed.
        type(screen, R.id.et_old_password, "anything");
        type(screen, R.id.et_new_password, "secret1");
        type(screen, R.id.et_new_repeate, "secret1");
        tap(screen, R.id.tv_sure);
        waitToast("密码修改成功");
        assertEquals("secret1", store().userByMobile(mobile).password);
    }

    @Test
    public void job10_resetAForgottenPassword() {
        String mobile = newMobile();
        Backend.login(mobile);
        Activity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(screen, R.id.et_mobile, mobile);
        tap(screen, R.id.tv_code);
        // Backend.login already left a LOGIN code for this mobile. So the wait is on the code's
        // type turning RESETPASSWORD, not on a code being present.
        Backend.waitFor(() -> store().codes.get(mobile).type.equals("RESETPASSWORD"));
        type(screen, R.id.et_code, Backend.server().lastCode(mobile));
        type(screen, R.id.et_password, "newpass1");
        type(screen, R.id.et_password_repeat, "newpass1");
        // Ticks the agreement; AccountRulesTest shows the reset is refused without it.
        tap(screen, R.id.tv_agreement_nor);
        tap(screen, R.id.tv_ensure);
        waitToast("密码重置成功");
        assertEquals("newpass1", store().userByMobile(mobile).password);
    }

    @Test
    public void job11_settingsCheckVersionShowInfoPagesAndLogOut() {
        Backend.login(newMobile());
        // Kept so that, after logout, the test can check the server no longer maps this token to a
        // user.
        String token = DataSharedPreferences.getToken();
        MainActivity main = mine();
        tap(main, R.id.ll_setting);
        Activity settings = Backend.follow(main);
        // The version row is filled from the server's answer. 1.0.0 here goes with the check below
        // toasting that the app is current.
        Backend.waitFor(() -> text(settings, R.id.tv_version_tips).equals("1.0.0"));
        tap(settings, R.id.ll_check_version);
        waitToast("已是最新版本");
        tap(settings, R.id.tv_connect_us);
        Activity contact = Backend.follow(settings);
        Backend.waitFor(() -> text(contact, R.id.tv_phone).equals("400-800-0000"));
        // Settings stays open under the screens built from it, so each follow(settings) takes the
        // next screen started from it.
        tap(settings, R.id.ll_about_us);
        Activity about = Backend.follow(settings);
        android.webkit.WebView web = about.findViewById(R.id.wv_about);
        Backend.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>关于我们</h3>"));
        tap(settings, R.id.tv_feedback);
        assertEquals("意见反馈", text(Backend.follow(settings), R.id.pre_tv_title));
        assertEquals("退出登录", text(settings, R.id.tv_logout));
        tap(settings, R.id.tv_logout);
        assertTrue(Backend.follow(settings) instanceof LoginActivity);
        // Logout may leave the token null or empty; either counts as cleared.
        assertTrue(DataSharedPreferences.getToken() == null || DataSharedPreferences.getToken().isEmpty());
        assertEquals(null, store().userByToken(token));
    }
}
