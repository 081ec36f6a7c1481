/*
 * Drives the event sign-up and video purchase flows screen by screen under Robolectric, with
 * accounts and point balances set up through the Backend server's Store. newUser creates and logs
 * in an account with a completed profile, and open starts a screen with the id as extra value_1.
 * tap, touch, pass and until advance the wall clock and the main looper together, so both the
 * screens' time-based tap filter and their posted work move forward. Tests read Store fields
 * inside sync, which holds the same store monitor that newUser locks, and check each outcome both
 * on screen and in the server's records.
 */
package com.dorrerio.nirvana.car.pay;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.nets.Net;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.uis.activities.activity.ActivityDetailsActivity;
import com.dorrerio.nirvana.car.uis.activities.activity.ActivityJoinActivity;
import com.dorrerio.nirvana.car.uis.activities.activity.ApplyPayActivity;
import com.dorrerio.nirvana.car.uis.activities.activity.ApplySuccessActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyMvActivity;
import com.dorrerio.nirvana.car.uis.activities.video.BoughtSuccessActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoBoughtActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;
import com.product.paylibrary.wechatpay.WxPayStatusEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: an event's sign-up (jobs 15, 16) and buying a video (job 19), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /** A new account (fresh mobile) with the profile the gate asks for, holding the given points. */
    public static Store.User newUser(long points) {
        Backend.server();
        // Builds an eleven-digit mobile: 139 followed by a number from 10000000 to 99999998, so
        // each call almost always creates a fresh account.
        String mobile = "139" + (10000000 + (long) (Math.random() * 89999999));
        Backend.login(mobile);
        // blockingFirst waits for the modifyProfile reply, and the returned user is cached, so the
        // app sees a name, company, job and email already filled in.
        DataSharedPreferences.saveUserBean(Net.getInstance().getApi()
                .modifyProfile(null, null, "张三", null, "星辰汽车", "工程师", "zs@example.com").blockingFirst());
        Store store = Backend.server().store();
        // Finds the new account and sets its points while holding the store's monitor, the same
        // one sync() takes.
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                if (mobile.equals(u.mobile)) {
                    u.points = points;
                    return u;
                }
            }
        }
        // Reached only if no stored user has this mobile after the login.
        throw new AssertionError(mobile);
    }

    public static <T extends Activity> T open(Class<T> type, long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("value_1", id);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap as a user makes it: some time after the last one (the screens drop taps within 500 ms). */
    public static void tap(View view) {
        // The 550 ms pause puts this tap outside the 500 ms window in which the screens drop
        // repeated taps. Idling afterwards runs the work that the click posted.
        pass(550);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the time go by on the wall clock (the screens' tap filter) and on the main looper's clock. */
    public static void pass(long millis) {
        // Loops on the real clock because the tap filter reads wall time. Each step moves the
        // looper clock 20 ms and sleeps 10 ms, so looper time runs about twice as fast as real
        // time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after 10 s. */
    public static void until(java.util.function.BooleanSupplier condition) {
        // The deadline is on the wall clock. The condition is checked before each step, so a
        // condition that is already true returns without stepping.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            step();
        }
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void waitText(Activity a, int id, String expected) {
        // On timeout, rethrows with the wanted text, the text on screen and the latest toast, so
        // the failure shows what the screen held instead.
        try {
            until(() -> expected.equals(text(a, id)));
        } catch (AssertionError e) {
            throw new AssertionError("want " + expected + " got " + text(a, id) + " toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    public static void waitToast(String expected) {
        try {
            until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("want " + expected + " got toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** A tap on a view that reads touches (the points switch). */
    public static void touch(View view) {
        pass(550);
        // Sends a down event and then an up event 50 ms apart at (5, 5) in the view's own
        // coordinates, because this switch reacts to touch events and not to performClick.
        // pass(300) then lets the change settle.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        pass(300);
    }

    /** Taps the row that shows the text in the list on screen, scrolling down to it. */
    public static void tapRow(View root, String text) {
        // A one-element array so the lambda passed to until can store the list it finds.
        RecyclerView[] list = new RecyclerView[1];
        until(() -> (list[0] = shownList(root)) != null);
        // Scrolls one position further on each pass until a row with the text is bound. The
        // assertion fails once every position up to the item count has been tried without a match.
        for (int i = 0; find(list[0], text) == null; i++) {
            assertTrue(text, i < list[0].getAdapter().getItemCount());
            list[0].scrollToPosition(i);
            step();
        }
        View v = find(list[0], text);
        // Climbs from the matching TextView to the list's direct child, so the tap lands on the
        // whole row item.
        while (v.getParent() != list[0]) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    private static RecyclerView shownList(View v) {
        // Returns the first RecyclerView, depth-first, that is shown and has at least one item.
        // Hidden or empty lists are skipped, so tapRow keeps waiting until data has loaded.
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = shownList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Unlike a visibility-aware search, this one also matches text in hidden views. It returns the
     * first match depth-first, or null.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The details screen's player starts the video (the user says yes when it asks about mobile data). */
    public static void plays(Activity details) {
        Jzvd player = details.findViewById(R.id.jz_video);
        // Waits until either the player has left STATE_NORMAL or an AlertDialog is the latest
        // dialog. If the player is still idle, the dialog's positive button is tapped.
        until(() -> player.state != Jzvd.STATE_NORMAL || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        if (player.state == Jzvd.STATE_NORMAL) {
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // Preparing, prepared and playing all count as started.
        until(() -> player.state == Jzvd.STATE_PREPARING || player.state == Jzvd.STATE_PREPARED || player.state == Jzvd.STATE_PLAYING);
    }

    public static <T> T sync(java.util.function.Supplier<T> read) {
        // Runs the read under the store's monitor, the same lock newUser takes when it sets
        // points.
        synchronized (Backend.server().store()) {
            return read.get();
        }
    }

    @Test
    public void job15_signUpForAFreeEventFoundInRecommendations() {
        Store.User user = newUser(0);
        // The location prompt that MainActivity raises, answered yes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Location permissions are granted before the build, as the comment above says.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab strip's third child (index 2) holds the list where the event is found by its
        // title.
        tap(((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(2));
        tapRow(main.getWindow().getDecorView(), "新能源汽车技术交流会");
        Activity details = Backend.follow(main);
        waitText(details, R.id.tv_ensure, "免费报名");
        assertTrue(details.findViewById(R.id.tv_ensure).isEnabled());
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_free).getVisibility());

        tap(details, R.id.tv_ensure);
        Activity join = Backend.follow(details);
        waitText(join, R.id.tv_ensure, "确认信息");
        assertEquals("张三", text(join, R.id.et_name));
        assertEquals(user.mobile, text(join, R.id.et_phone));
        tap(join, R.id.tv_ensure);
        assertEquals(ApplySuccessActivity.class, Backend.follow(join).getClass());
        // After sign-up the join screen finishes, and the details screen still behind it must
        // refresh its button. The store keys applications by event id, here 1.
        assertTrue(join.isFinishing());
        waitText(details, R.id.tv_ensure, "已报名");
        assertTrue(sync(() -> user.applications.get(1L).paid));
    }

    @Test
    public void job16_payForASignUpWithPointsThatCoverIt() {
        // The assertions pair 300 points with a 3-yuan discount, which covers event 3's ￥3 price
        // exactly, so the total drops to ￥0 and the balance to 0.
        Store.User user = newUser(300);
        Activity details = open(ActivityDetailsActivity.class, 3);
        waitText(details, R.id.tv_ensure, "在线报名");
        tap(details, R.id.tv_ensure);
        Activity join = Backend.follow(details);
        waitText(join, R.id.tv_ensure, "确认信息");
        tap(join, R.id.tv_ensure);
        Activity pay = Backend.follow(join);
        assertEquals(ApplyPayActivity.class, pay.getClass());
        waitText(pay, R.id.tv_point_discount, "积分可抵扣3元");
        assertEquals("确定支付 ￥3", text(pay, R.id.tv_ensure));
        touch(pay.findViewById(R.id.sb_point_discount));
        assertEquals("确定支付 ￥0", text(pay, R.id.tv_ensure));
        // A payment method is still chosen even though nothing is left to pay.
        tap(pay, R.id.ll_wechat_pay);
        tap(pay, R.id.tv_ensure);
        assertEquals(ApplySuccessActivity.class, Backend.follow(pay).getClass());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sync(() -> user.applications.get(3L).paid));
        assertEquals(0L, (long) sync(() -> user.points));
        waitText(details, R.id.tv_ensure, "已报名");
    }

    @Test
    public void job16_aCashPaymentGoesToThePayStandInWhichAnswersUnpaid() {
        Store.User user = newUser(0);
        Activity details = open(ActivityDetailsActivity.class, 2);
        waitText(details, R.id.tv_ensure, "在线报名");
        tap(details, R.id.tv_ensure);
        Activity join = Backend.follow(details);
        waitText(join, R.id.tv_ensure, "确认信息");
        tap(join, R.id.tv_ensure);
        Activity pay = Backend.follow(join);
        waitText(pay, R.id.tv_ensure, "确定支付 ￥99");
        // With no points, the discount row is hidden and the full ￥99 is asked.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_point_discount).getVisibility());

        tap(pay, R.id.ll_ali_pay);
        tap(pay, R.id.tv_ensure);
        // Paying by cash ends in the unavailable toast. The pay screen stays open, the application
        // stays unpaid and the order stays PENDING.
        waitToast("支付宝不可用，订单未支付");
        assertFalse(pay.isFinishing());
        assertFalse(sync(() -> user.applications.get(2L).paid));
        assertEquals("PENDING", sync(() -> Backend.server().store().orders.stream()
                .filter(o -> o.userId == user.id && o.targetId == 2).findFirst().get().status));

        // What the WeChat result screen would post for a paid order: only a test can.
        EventBus.getDefault().post(new WxPayStatusEntity(0, ""));
        // The posted pay-status event alone moves the pay screen on to the success screen.
        assertEquals(ApplySuccessActivity.class, Backend.follow(pay).getClass());
    }

    @Test
    public void job19_buyAVideoWithPointsThenItPlaysAndListsInMyVideos() {
        Store.User user = newUser(500);
        // The controller is kept so the details screen can be paused and resumed later.
        ActivityController<VideoDetailsActivity> controller = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("value_1", 2L)).setup();
        VideoDetailsActivity details = controller.get();
        // Waits for the not-bought tip to show before tapping the buy button.
        until(() -> details.findViewById(R.id.fl_bought_tip).getVisibility() == View.VISIBLE);
        tap(details, R.id.tv_bought);
        Activity buy = Backend.follow(details);
        assertEquals(VideoBoughtActivity.class, buy.getClass());
        waitText(buy, R.id.tv_point_discount, "积分可抵扣5元");
        assertEquals("￥5", text(buy, R.id.tv_price));
        assertEquals("时限：30天", text(buy, R.id.tv_time));
        // 500 points give a 5-yuan discount, the whole ￥5 price, so the done screen reports points
        // as the method and ￥0 paid.
        touch(buy.findViewById(R.id.sb_point_discount));
        tap(buy, R.id.ll_ali_pay);
        tap(buy, R.id.tv_ensure);
        Activity done = Backend.follow(buy);
        assertEquals(BoughtSuccessActivity.class, done.getClass());
        assertEquals("积分", text(done, R.id.tv_pay_type));
        assertEquals("￥0", text(done, R.id.tv_pay_money));
        assertTrue(sync(() -> user.purchases.containsKey(2L)));

        // Pause and resume make the details screen hide the tip once the purchase is known, and
        // then the player must start.
        controller.pause().resume();
        until(() -> details.findViewById(R.id.fl_bought_tip).getVisibility() == View.GONE);
        plays(details);
        // The bought video must appear by its title in the user's video list.
        Activity mine = Robolectric.buildActivity(MyMvActivity.class).setup().get();
        until(() -> find(mine.getWindow().getDecorView(), "新车评测：紧凑型SUV横评") != null);
    }

    /** Logs in a seed user (the stand-in's sample data) as LoginActivity would. */
    private static void seedUser(String mobile) {
        // Backend.login's result provides the user that is cached, as a real login would.
        DataSharedPreferences.saveUserBean(Backend.login(mobile).getUser());
    }

    /**
     * Walks details, then join, then pay for an event whose button shows the online sign-up label.
     * The caller must already be logged in with a completed profile.
     */
    private static Activity payScreenFor(long activityId) {
        Activity details = open(ActivityDetailsActivity.class, activityId);
        until(() -> "在线报名".equals(text(details, R.id.tv_ensure)));
        tap(details, R.id.tv_ensure);
        Activity join = Backend.follow(details);
        waitText(join, R.id.tv_ensure, "确认信息");
        tap(join, R.id.tv_ensure);
        return Backend.follow(join);
    }

    @Test
    public void theSignUpButtonFollowsTheEventsState_notStartedClosedOpenSignedUp() {
        newUser(0);
        // Each row holds the event id, the expected button text and whether the button is enabled.
        String[][] expect = {{"4", "报名未开始", "false"}, {"5", "报名结束", "false"}, {"2", "在线报名", "true"}, {"1", "免费报名", "true"}};
        for (String[] e : expect) {
            Activity details = open(ActivityDetailsActivity.class, Long.parseLong(e[0]));
            waitText(details, R.id.tv_ensure, e[1]);
            // The event id is the assertion message, so a failure names the event.
            assertEquals(e[0], Boolean.parseBoolean(e[2]), details.findViewById(R.id.tv_ensure).isEnabled());
        }
        // The seed user signed up for the closed event 5 and the open event 1.
        seedUser("13800000001");
        Activity closed = open(ActivityDetailsActivity.class, 5);
        waitText(closed, R.id.tv_ensure, "已报名");
        // For the closed event the user already joined, the button still opens the join form,
        // which then shows a disabled deadline button.
        tap(closed, R.id.tv_ensure);
        Activity join = Backend.follow(closed);
        waitText(join, R.id.tv_ensure, "报名截止");
        assertFalse(join.findViewById(R.id.tv_ensure).isEnabled());
        Activity open = open(ActivityJoinActivity.class, 1);
        // For an open event the user already joined, the join form offers to modify the entry.
        waitText(open, R.id.tv_ensure, "确认修改");
    }

    @Test
    public void theGateAsksANewUserToCompleteTheProfileBeforeTheSignUpForm() {
        // Logs in without modifyProfile, so the account lacks the profile fields the gate checks.
        Backend.login("139" + (10000000 + (long) (Math.random() * 89999999)));
        Activity details = open(ActivityDetailsActivity.class, 1);
        waitText(details, R.id.tv_ensure, "免费报名");
        tap(details, R.id.tv_ensure);
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "完善资料后才可以查看本内容，现在完善？") != null);
        // No activity was started: the dialog stops the flow before the form.
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void aWrongPhoneInTheFormIsRefusedByTheServer_andTheButtonComesBack() {
        Store.User user = newUser(0);
        Activity join = open(ActivityJoinActivity.class, 1);
        waitText(join, R.id.tv_ensure, "确认信息");
        ((TextView) join.findViewById(R.id.et_phone)).setText("1390000");
        // The short number ends in the toast. The button is enabled again and no application is
        // stored, and a retry with the real mobile succeeds.
        tap(join, R.id.tv_ensure);
        waitToast("请填写正确的手机号");
        assertTrue(join.findViewById(R.id.tv_ensure).isEnabled());
        assertFalse(sync(() -> user.applications.containsKey(1L)));
        ((TextView) join.findViewById(R.id.et_phone)).setText(user.mobile);
        tap(join, R.id.tv_ensure);
        assertEquals(ApplySuccessActivity.class, Backend.follow(join).getClass());
    }

    @Test
    public void payNeedsAMethod_andPointsThatDoNotCoverLeaveTheRestToThePayStandIn() {
        // 100 points give a 1-yuan discount on the ￥3 event, leaving ￥2 to pay.
        Store.User user = newUser(100);
        Activity pay = payScreenFor(3);
        waitText(pay, R.id.tv_point_discount, "积分可抵扣1元");
        // Tapping pay before choosing a method only shows the toast.
        tap(pay, R.id.tv_ensure);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        touch(pay.findViewById(R.id.sb_point_discount));
        assertEquals("确定支付 ￥2", text(pay, R.id.tv_ensure));
        tap(pay, R.id.ll_wechat_pay);
        tap(pay, R.id.tv_ensure);
        waitToast("微信支付不可用，订单未支付");
        // The points are not spent when the cash part stays unpaid.
        assertEquals(100L, (long) sync(() -> user.points));
        assertFalse(sync(() -> user.applications.get(3L).paid));
    }

    @Test
    public void buyingAVideo_methodNeeded_cashLeftToThePayStandIn_paidOnlyByATest() {
        // 1000 points take 10 yuan off the ￥29.9 price, leaving ￥19.9 in cash.
        Store.User user = newUser(1000);
        Activity buy = open(VideoBoughtActivity.class, 4);
        waitText(buy, R.id.tv_ensure, "确定支付 ￥29.9");
        assertEquals("时限：90天", text(buy, R.id.tv_time));
        tap(buy, R.id.tv_ensure);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        touch(buy.findViewById(R.id.sb_point_discount));
        assertEquals("确定支付 ￥19.9", text(buy, R.id.tv_ensure));
        tap(buy, R.id.ll_wechat_pay);
        tap(buy, R.id.tv_ensure);
        waitToast("微信支付不可用，订单未支付");
        assertFalse(sync(() -> user.purchases.containsKey(4L)));
        // Neither the purchase nor any points change until the pay-status event is posted.
        assertEquals(1000L, (long) sync(() -> user.points));
        EventBus.getDefault().post(new WxPayStatusEntity(0, ""));
        Activity done = Backend.follow(buy);
        // The done screen then reports WeChat and the cash amount ￥19.9.
        assertEquals("微信", text(done, R.id.tv_pay_type));
        assertEquals("￥19.9", text(done, R.id.tv_pay_money));
    }

    @Test
    public void aFreeVideoIsBoughtWithoutPaying() {
        Store.User user = newUser(0);
        Activity buy = open(VideoBoughtActivity.class, 5);
        waitText(buy, R.id.tv_ensure, "确定支付 ￥0");
        // A ￥0 video hides the discount row, yet a method is still tapped before paying, and the
        // done screen reports it as free.
        assertEquals(View.GONE, buy.findViewById(R.id.ll_point_discount).getVisibility());
        tap(buy, R.id.ll_ali_pay);
        tap(buy, R.id.tv_ensure);
        Activity done = Backend.follow(buy);
        assertEquals("免费", text(done, R.id.tv_pay_type));
        assertTrue(sync(() -> user.purchases.containsKey(5L)));
    }
}
