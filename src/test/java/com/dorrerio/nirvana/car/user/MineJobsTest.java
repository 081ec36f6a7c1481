/*
 * Tests the lists reached from MainActivity's Mine tab in Robolectric: messages, collections,
 * bought videos, expenses, events, lives, follows and points. Each test seeds a fresh member
 * account in the Store behind Backend.server(), opens MainActivity, switches to tab 4 through
 * mineTab(), taps an item and takes the started screen with Backend.follow. Lists are forced
 * through measure and layout in list() so that row positions can be read, and rows are compared as
 * their texts joined by "|". The message and order ids come from one static counter shared by
 * every test in the class.
 */
package com.dorrerio.nirvana.car.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.MessageEntity;
import com.dorrerio.nirvana.car.nets.Net;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.uis.activities.activity.ActivityDetailsActivity;
import com.dorrerio.nirvana.car.uis.activities.activity.MechanismHomeActivity;
import com.dorrerio.nirvana.car.uis.activities.live.LiveDetailActivity;
import com.dorrerio.nirvana.car.uis.activities.news.ImageNewsActivity;
import com.dorrerio.nirvana.car.uis.activities.user.IntegralDetailActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoBoughtActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;
import com.dorrerio.nirvana.car.uis.fragments.main.MineFragment;
import com.dorrerio.nirvana.car.uis.fragments.user.MyArticleFragment;
import com.dorrerio.nirvana.car.uis.fragments.user.MyVideoFragment;
import com.dorrerio.nirvana.car.utils.TimeUtil;
import com.google.gson.Gson;
import com.leo.afbaselibrary.widgets.TabStripView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's lists (jobs 32, 34-40), each reached from MainActivity's 我的 tab against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Used only to pick the random mobile numbers for member().
     */
    private static final Random RANDOM = new Random();
    /**
     * The counter is incremented before use, so the first message or order gets 9_000_001. It is
     * static and never reset, so ids keep growing across tests in this class.
     */
    private static long nextId = 9_000_000;

    /** A new account with a complete profile (so the member gate lets it in), logged in as LoginActivity does. */
    private static Store.User member() {
        // A random "139" mobile makes a fresh account for each call.
        String mobile = "139" + (10_000_000 + RANDOM.nextInt(89_999_999));
        Backend.login(mobile);
        Store.User u = Backend.server().store().userByMobile(mobile);
        // The profile fields are set directly on the Store user. The profile is then fetched
        // through the API and saved to preferences, so the app's cached user also sees a complete
        // profile.
        u.fullName = "测试用户";
        u.email = "t@example.com";
        u.company = "测试公司";
        u.position = "工程师";
        DataSharedPreferences.saveUserBean(Net.getInstance().getApi().profile().blockingFirst().getUser());
        return u;
    }

    /**
     * Appends an unread or read message, timed one hour before the Store's now. Tests use the
     * message's index in u.messages as its row position.
     */
    private static Store.Message message(Store.User u, String title, String relatedType, long relatedId, boolean unRead) {
        Store.Message m = new Store.Message();
        m.id = ++nextId;
        m.userId = u.id;
        m.title = title;
        m.content = "<p>" + title + "的内容</p>";
        m.messageType = "SYSTEM";
        m.relatedType = relatedType;
        m.relatedId = relatedId;
        m.time = Backend.server().store().now() - Store.HOUR;
        m.unRead = unRead;
        u.messages.add(m);
        return m;
    }

    /** MainActivity on the 我的 tab, once its profile and unread count have loaded. */
    private static MineFragment mineTab(ActivityController<MainActivity> controller) {
        // Clicks the fifth tab bar item, waits 300 ms, drains the started-activity queue, then
        // finds the Mine fragment by its tag "我的".
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(4).performClick();
        Backend.settle(300);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops MainActivity's permission requests, so that only what the test starts is left
        }
        return (MineFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
    }

    private static Activity open(MineFragment mine, int itemId) {
        // Waits 100 ms before tapping the item, then returns the screen that the tap started on
        // the host activity.
        Backend.settle(100);
        mine.getView().findViewById(itemId).performClick();
        return Backend.follow(mine.getActivity());
    }

    private static RecyclerView list(View root) {
        // Measures and lays out the list at 1080x4000 on every call, so rows bound since the last
        // layout exist as view holders. The 4000 height lets more rows be laid out at once.
        RecyclerView rv = root.findViewById(R.id.pre_recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static View row(View root, int position) {
        // The view holder is null when the position is not laid out, so asking for a missing row
        // throws a NullPointerException.
        return list(root).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String texts(View view) {
        // The "|" joiner is the separator that the string assertions in these tests match against.
        return String.join("|", Backend.texts(view));
    }

    private static void waitForText(View root, String text) {
        Backend.waitFor(() -> {
            // The list is laid out again on each poll, so rows bound after new data arrives are
            // included in the texts searched.
            list(root);
            return texts(root).contains(text);
        });
    }

    @Test
    public void messages_openingOneRoutesItMarksItReadAndTheBadgeDrops() {
        Store.User u = member();
        Store.Message video = message(u, "新视频上线", "VIDEO", 2, true);
        Store.Message notice = message(u, "系统通知", "SYSTEM", 0, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MineFragment mine = mineTab(controller);
        TextView badge = mine.getView().findViewById(R.id.tv_msg_num);
        // The unread count covers the account's existing messages plus the two added here.
        long unread = u.messages.stream().filter(m -> m.unRead).count();
        Backend.waitFor(() -> String.valueOf(unread).equals(badge.getText().toString()));

        Activity messages = open(mine, R.id.fl_message);
        View root = messages.getWindow().getDecorView();
        waitForText(root, "系统通知");
        // Row positions follow the order of u.messages, so a message's index in that list is its
        // row.
        int at = u.messages.indexOf(notice);
        // A selected name marks an unread row. The last text of the row is the content with its
        // HTML stripped.
        assertTrue(row(root, at).findViewById(R.id.tv_name).isSelected());
        assertTrue(texts(row(root, at)).endsWith("|系统通知的内容"));
        row(root, at).performClick();
        // The second tap comes within the fast-click guard, so only one screen starts.
        row(root, at).performClick();
        Activity details = Backend.follow(messages);
        assertEquals(null, shadowOf(messages).getNextStartedActivity());  // the second tap came too fast
        // Opening the message marks it read on the server and clears the selection on its row.
        Backend.waitFor(() -> !notice.unRead && !row(root, at).findViewById(R.id.tv_name).isSelected());
        Backend.waitFor(() -> texts(details.getWindow().getDecorView()).contains("系统通知"));
        WebView body = details.findViewById(R.id.tv_content);
        // The detail body is loaded into the WebView through loadDataWithBaseURL with the
        // message's HTML content.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains(notice.content));

        Backend.settle(600);  // past the screens' fast-click guards
        // A message whose relatedType is VIDEO routes to VideoDetailsActivity with its relatedId,
        // which is 2.
        row(root, u.messages.indexOf(video)).performClick();
        Activity videoDetails = Backend.follow(messages);
        assertEquals(VideoDetailsActivity.class, videoDetails.getClass());
        assertEquals(2, videoDetails.getIntent().getLongExtra("value_1", 0));
        Backend.waitFor(() -> !video.unRead);

        // Resuming MainActivity reloads the count, which drops by the two messages that were read.
        controller.pause().resume();
        Backend.waitFor(() -> String.valueOf(unread - 2).equals(badge.getText().toString()));
        // The fifth tab bar item then reads "我的" followed by the new count.
        assertEquals("我的|" + (unread - 2), texts(((ViewGroup) controller.get().findViewById(R.id.tabBar)).getChildAt(4)));
    }

    @Test
    public void collections_listArticlesAndVideosAndOpenThem() {
        Store.User u = member();
        // Collects articles 1 and 4. Row 1 must open article 1, so article 4 is in row 0.
        u.collectNews.add(1L);
        u.collectNews.add(4L);
        u.collectVideos.add(1L);
        u.collectVideos.add(3L);
        Activity collections = open(mineTab(Robolectric.buildActivity(MainActivity.class).setup()), R.id.ll_my_collection);
        View articles = fragment(collections, MyArticleFragment.class);
        waitForText(articles, "充电桩建设提速");
        assertTrue(texts(articles).contains("车市半年回顾"));
        row(articles, 1).performClick();
        Activity news = Backend.follow(collections);
        assertEquals(ImageNewsActivity.class, news.getClass());
        assertEquals(1, news.getIntent().getLongExtra("value_1", 0));

        ((ViewGroup) ((ViewGroup) collections.findViewById(R.id.pre_tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        View videos = fragment(collections, MyVideoFragment.class);
        waitForText(videos, "赛事集锦：年度十佳超车");
        assertTrue(texts(videos).contains("保养入门：机油怎么选"));
        // Videos 1 and 3 are collected, and row 0 opens video 3.
        row(videos, 0).performClick();
        Activity details = Backend.follow(collections);
        assertEquals(VideoDetailsActivity.class, details.getClass());
        assertEquals(3, details.getIntent().getLongExtra("value_1", 0));
    }

    @Test
    public void boughtVideos_showExpiryShareAndRenew() {
        Store.User u = member();
        long now = Backend.server().store().now();
        // Video 4 expired ten days ago. Video 2 expires in 20 days plus half an hour, and the
        // extra half hour keeps the shown day count at 20 while the test runs.
        u.purchases.put(4L, now - 10 * Store.DAY);
        u.purchases.put(2L, now + 20 * Store.DAY + Store.HOUR / 2);
        Activity mv = open(mineTab(Robolectric.buildActivity(MainActivity.class).setup()), R.id.ll_my_mv);
        View root = mv.getWindow().getDecorView();
        waitForText(root, "新车评测：紧凑型SUV横评");
        // Video 2 is in row 0 and the expired video 4 is in row 1.
        assertTrue(texts(row(root, 0)).contains("到期时间:20天"));
        assertTrue(texts(row(root, 1)).contains("电动车三电系统深度解析|新能源观察"));
        assertTrue(texts(row(root, 1)).contains("到期时间:已过期"));

        // Renewing the expired row opens the purchase screen for video 4.
        row(root, 1).findViewById(R.id.tv_buy_now).performClick();
        Activity buy = Backend.follow(mv);
        assertEquals(VideoBoughtActivity.class, buy.getClass());
        assertEquals(4, buy.getIntent().getLongExtra("value_1", 0));
        long points = u.points;
        Backend.settle(600);  // past the screens' fast-click guards
        row(root, 0).findViewById(R.id.tv_share).performClick();
        Backend.settle(100);  // the sheet is laid out before a tap can reach it
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        // Sharing to WeChat from the sheet earns 20 points on the server.
        Backend.waitFor(() -> u.points == points + 20);

        Backend.settle(600);  // past the screens' fast-click guards
        row(root, 0).performClick();
        assertEquals(2, Backend.follow(mv).getIntent().getLongExtra("value_1", 0));
        // A new purchase is added while the list is shown. Pausing and resuming the screen reloads
        // the list, so video 6 appears.
        u.purchases.put(6L, now + 295 * Store.DAY);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(mv);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(mv);
        waitForText(root, "漂移教学：从零开始");
    }

    @Test
    public void expenses_showMonthTotalsAndThePickedMonthFiltersThem() {
        Store.User u = member();
        // Taken before any order is added, so the four orders get the ids first+1 to first+4, and
        // "试驾日" is first+2.
        long first = nextId;
        Calendar month = Calendar.getInstance();
        // Orders are placed at noon on the 1st of this month, and then on the 1st of the month two
        // months back.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 12);
        order(u, "保养入门", 1250, "SUCCESS", month.getTimeInMillis());
        order(u, "试驾日", 3000, "PENDING", month.getTimeInMillis() + 1000);
        month.add(Calendar.MONTH, -2);
        order(u, "漂移教学", 800, "SUCCESS", month.getTimeInMillis());
        order(u, "年度十佳", 199, "SUCCESS", month.getTimeInMillis() + 1000);
        Activity expenses = open(mineTab(Robolectric.buildActivity(MainActivity.class).setup()), R.id.ll_expense_records);
        View root = expenses.getWindow().getDecorView();
        waitForText(root, "漂移教学");
        // The newest order comes first: "试驾日" was placed 1 s after "保养入门".
        assertTrue(texts(row(root, 0)).startsWith("试驾日|订单号：T" + (first + 2)));
        String thisMonth = TimeUtil.getYmCh(System.currentTimeMillis());
        // Amounts are in cents, and only SUCCESS orders count toward a month's total. This month's
        // total is 1250, since the PENDING 3000 is left out, which shows as 12.50; two months
        // back, 800 + 199 = 999 shows as 9.99.
        assertTrue(headers(root).startsWith(thisMonth + "|合计：￥12.50|" + TimeUtil.getYmCh(month.getTimeInMillis()) + "|合计：￥9.99"));

        expenses.findViewById(R.id.img_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picking the 15th of the month two months back filters the list to that month, so this
        // month's "保养入门" disappears.
        picker.updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> !texts(list(root)).contains("保养入门"));
        assertTrue(texts(root).contains("年度十佳|订单号"));
    }

    @Test
    public void myEvents_listSignUpsWithTheirPriceAndOpenThem() {
        Store.User u = member();
        // Signs up for events 1 and 2. Row 0 is event 2, priced at ￥99, and row 1 is event 1,
        // which is free and opens event 1.
        apply(u, 1);
        apply(u, 2);
        Activity events = open(mineTab(Robolectric.buildActivity(MainActivity.class).setup()), R.id.ll_my_active);
        View root = events.getWindow().getDecorView();
        waitForText(root, "新能源汽车技术交流会");
        assertTrue(texts(row(root, 0)).contains("豪华品牌新车试驾日"));
        assertTrue(texts(row(root, 0)).endsWith("￥99"));
        assertTrue(texts(row(root, 1)).endsWith("免费"));
        row(root, 1).performClick();
        Activity details = Backend.follow(events);
        assertEquals(ActivityDetailsActivity.class, details.getClass());
        assertEquals(1, details.getIntent().getLongExtra("value_1", 0));
    }

    @Test
    public void myLives_listSubscribedLivesNewestFirstAndOpenThem() {
        Store.User u = member();
        // Subscribes to lives 3 and 5. Row 0 is live 5 and row 1 is live 3, the one it opens.
        u.liveSubs.add(3L);
        u.liveSubs.add(5L);
        Activity lives = open(mineTab(Robolectric.buildActivity(MainActivity.class).setup()), R.id.ll_my_live);
        View root = lives.getWindow().getDecorView();
        waitForText(root, "赛车手访谈：我的第一个赛季");
        assertTrue(texts(row(root, 0)).contains("秋季车展预告"));
        row(root, 1).performClick();
        Activity details = Backend.follow(lives);
        assertEquals(LiveDetailActivity.class, details.getClass());
        assertEquals(3, details.getIntent().getLongExtra("value_1", 0));
    }

    @Test
    public void myFollows_unfollowAndFollowAgainOnTheServerAndOpenThePublisher() {
        Store.User u = member();
        // Follows publishers 1 and 3, and row 0 is publisher 3.
        u.follows.add(1L);
        u.follows.add(3L);
        Activity follows = open(mineTab(Robolectric.buildActivity(MainActivity.class).setup()), R.id.ll_my_follow);
        View root = follows.getWindow().getDecorView();
        waitForText(root, "汽车之声");
        assertTrue(texts(row(root, 0)).startsWith("赛道时间|速度与激情的记录者|粉丝数："));
        // The first tap unfollows on the server and the row switches to "+关注". A second tap
        // follows again and restores "已关注".
        row(root, 0).findViewById(R.id.tv_follow).performClick();
        Backend.waitFor(() -> !u.follows.contains(3L) && texts(row(root, 0)).endsWith("+关注"));
        assertTrue(texts(row(root, 1)).endsWith("已关注"));
        row(root, 0).findViewById(R.id.tv_follow).performClick();
        Backend.waitFor(() -> u.follows.contains(3L) && texts(row(root, 0)).endsWith("已关注"));

        // Tapping row 1 opens the home of publisher 1.
        row(root, 1).performClick();
        Activity home = Backend.follow(follows);
        assertEquals(MechanismHomeActivity.class, home.getClass());
        assertEquals(1, home.getIntent().getLongExtra("value_1", 0));
    }

    @Test
    public void points_showTasksWithProgressAndATaskGoesToTheFirstTab() {
        Store.User u = member();
        u.points = 120;
        // The task progress key is today's date plus ":READ". A value of 2 shows as "2/5" on the
        // read task.
        u.taskDone.put(LocalDate.now() + ":READ", 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity points = open(mineTab(controller), R.id.ll_my_integral);
        View root = points.getWindow().getDecorView();
        waitForText(root, "阅读资讯");
        assertEquals("120", ((TextView) points.findViewById(R.id.tv_total_integral)).getText().toString());
        assertEquals("阅读资讯|2/5|每阅读一篇资讯得10积分|去阅读", texts(row(root, 0)));
        assertEquals("分享内容|0/3|每成功分享一次得20积分|去分享", texts(row(root, 1)));

        points.findViewById(R.id.tv_more_detail).performClick();
        assertEquals(IntegralDetailActivity.class, Backend.follow(points).getClass());

        TabStripView tabs = controller.get().findViewById(R.id.tabBar);
        // The tab bar is still on tab 4. The share task's jump button switches MainActivity to tab
        // 0 and finishes the points screen.
        assertEquals(4, tabs.getCurrentSelectedTab());
        row(root, 1).findViewById(R.id.tv_jump).performClick();
        Backend.waitFor(() -> tabs.getCurrentSelectedTab() == 0);
        assertTrue(points.isFinishing());
    }

    // ---------------------------------------------------------------- rules, branches, errors

    @Test
    public void messages_loggedOutTheUngatedListShowsTheServersLoginMessageAndTheRetryTip() {
        // No login here. The messages item is not gated, so the list opens but the server refuses
        // the request and the retry tip shows.
        Backend.server();
        Activity messages = open(mineTab(Robolectric.buildActivity(MainActivity.class).setup()), R.id.fl_message);
        Backend.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加载失败，点击重试", ((TextView) messages.findViewById(R.id.pre_state_tip)).getText().toString());
    }

    @Test
    public void expenses_paidOrdersShowMinusOthersUnpaid_andAFutureMonthIsRefused() {
        Store.User u = member();
        long now = Backend.server().store().now();
        // The three orders are 1 s apart and rows show the newest first. CLOSED and PENDING rows
        // show the amount with the unpaid label, while the SUCCESS row shows a negative amount.
        order(u, "已付", 1250, "SUCCESS", now - 3000);
        order(u, "未付", 3000, "PENDING", now - 2000);
        order(u, "已关闭", 990, "CLOSED", now - 1000);
        Activity expenses = open(mineTab(Robolectric.buildActivity(MainActivity.class).setup()), R.id.ll_expense_records);
        View root = expenses.getWindow().getDecorView();
        waitForText(root, "已付");
        assertTrue(texts(row(root, 0)).endsWith("|9.90\n待支付"));
        assertTrue(texts(row(root, 1)).endsWith("|30.00\n待支付"));
        assertTrue(texts(row(root, 2)).endsWith("|-12.50"));

        // Added after the list loaded, so it can only appear if the list reloads.
        order(u, "新下单", 500, "PENDING", now);
        expenses.findViewById(R.id.img_calendar).performClick();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // the dialog itself keeps its dates up to today; a date past it is handed to the picker's callback
        shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback()
                .onDateSet(null, next.get(Calendar.YEAR), next.get(Calendar.MONTH), 1);
        assertEquals("请选择正确的日期", ShadowToast.getTextOfLatestToast());
        Backend.settle(500);
        assertFalse(texts(list(root)).contains("新下单"));  // no reload with that month
    }

    @Test
    public void readMarks_aPushedMessageIsOpenedAndMarked_aFailedMarkKeepsTheRowUnread() {
        Store.User u = member();
        Store.Message pushed = message(u, "推送通知", "SYSTEM", 0, true);
        Store.Message gone = message(u, "已删除的通知", "SYSTEM", 0, true);
        // The push entity carries only the message id, the relatedType and the unread flag.
        // MainActivity started with it opens the message list, which in turn opens the details for
        // that id.
        MessageEntity entity = new Gson().fromJson("{\"messageId\":" + pushed.id + ",\"relatedType\":\"SYSTEM\",\"unRead\":true}",
                MessageEntity.class);
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("PUSH_MESSAGE", entity)).setup().get();
        Activity messages = Backend.follow(main);
        Activity details = Backend.follow(messages);
        assertEquals(pushed.id, details.getIntent().getLongExtra("value_1", 0));
        View root = messages.getWindow().getDecorView();
        int at = u.messages.indexOf(pushed);
        // The pushed message is marked read both in the Store and on its row.
        Backend.waitFor(() -> !pushed.unRead && texts(root).contains("推送通知") && !row(root, at).findViewById(R.id.tv_name).isSelected());

        // The message is removed from the Store, but its row stays in the loaded list at at + 1,
        // since it was added right after the pushed one.
        u.messages.remove(gone);
        Backend.settle(600);  // past the screens' fast-click guards
        row(root, at + 1).performClick();
        // The server refuses to mark the missing message, and the row keeps its unread selection.
        Backend.waitFor(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(row(root, at + 1).findViewById(R.id.tv_name).isSelected());
    }

    @Test
    public void follows_aRefusedChangeLeavesTheRowAsItWas() {
        Store.User u = member();
        u.follows.add(2L);
        Activity follows = open(mineTab(Robolectric.buildActivity(MainActivity.class).setup()), R.id.ll_my_follow);
        View root = follows.getWindow().getDecorView();
        waitForText(root, "新能源观察");
        // Removing the current token from the Store makes the server treat the follow request as
        // logged out, so neither the row nor u.follows changes.
        Backend.server().store().tokens.remove(DataSharedPreferences.getToken());
        row(root, 0).findViewById(R.id.tv_follow).performClick();
        Backend.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(row(root, 0)).endsWith("已关注"));
        assertTrue(u.follows.contains(2L));
    }

    /**
     * Sign-ups are keyed by activityId, so a second call for the same event replaces the first.
     */
    private static void apply(Store.User u, long activityId) {
        Store.Application a = new Store.Application();
        a.activityId = activityId;
        a.fullNam = u.fullName;
        a.mobile = u.mobile;
        a.createTime = Backend.server().store().now();
        u.applications.put(activityId, a);
    }

    private static View fragment(Activity activity, Class<?> type) {
        // Each poll lays out the decor view so that ViewPager fragments attach. The wait ends once
        // a fragment of that type has a view.
        Backend.waitFor(() -> {
            layout(activity);
            return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> type.isInstance(f) && f.getView() != null);
        });
        return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get().getView();
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /**
     * The amount is in cents. The order goes into the Store's order list, tied to the user by
     * userId, and its order number is "T" plus its id.
     */
    private static void order(Store.User u, String title, long amount, String status, long time) {
        Store.Order o = new Store.Order();
        o.id = ++nextId;
        o.orderSn = "T" + o.id;
        o.userId = u.id;
        o.type = "VIDEO";
        o.title = title;
        o.amount = amount;
        o.status = status;
        o.createTime = time;
        Backend.server().store().orders.add(o);
    }

    /** The texts the list's decorations draw (the expense calendar's sticky month headers). */
    private static String headers(View root) {
        List<String> out = new ArrayList<>();
        // The Canvas subclass records the string of every drawText(String, float, float, Paint)
        // call instead of drawing it. Drawing the list runs its item decorations, so the sticky
        // headers' texts are collected in draw order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 4000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        };
        list(root).draw(canvas);
        return String.join("|", out);
    }
}
