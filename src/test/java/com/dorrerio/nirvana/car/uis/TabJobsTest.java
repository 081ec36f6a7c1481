/*
 * Drives MainActivity's bottom tabs in Robolectric the way a user would, then checks what the
 * screens show and which activity each tap starts. The helpers advance the main looper in small
 * real-time steps (pump, await) so background requests can finish and their results reach the UI;
 * find and shown locate visible text, click and clickRow tap it, and gate, started and open check
 * the dialog or activity that follows. Tests share the server store from Backend.server(), the
 * saved login from newUser, and the static Calendar.rows. Call newUser before tapping gated rows,
 * since the gate depends on the current login and profile.
 */
package com.dorrerio.nirvana.car.uis;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.nets.Net;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.uis.activities.SettingActivity;
import com.dorrerio.nirvana.car.uis.activities.live.LiveDetailActivity;
import com.dorrerio.nirvana.car.uis.activities.recommend.RecommendItemsActivity;
import com.dorrerio.nirvana.car.uis.activities.news.ImageNewsActivity;
import com.dorrerio.nirvana.car.uis.activities.password.LoginActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyCollectionActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;
import com.dorrerio.nirvana.car.uis.widgets.jzvd.CustomDetailJzvd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Store;
import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 17, 18, 22, 23, 24 and 33 of reference/jobs.md, each reached from MainActivity's tabs as a
 * new user would, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TabJobsTest {
    /**
     * Exact question shown in tv_content of the gate dialog; tests compare it with the text gate()
     * returns.
     */
    static final String LOGIN_GATE = "登录后才可以查看本内容，去登录？";
    static final String PROFILE_GATE = "完善资料后才可以查看本内容，现在完善？";

    // ---------------------------------------------------------------- helpers (shared with TabRulesTest)

    /** Runs the main looper with its clock moving (delayed posts run) for about ms of real time. */
    static void pump(long ms) {
        // Loops on wall-clock time, not on the looper clock, so network work on other threads gets
        // real time to finish. Each pass advances the looper clock by 10 ms and sleeps 10 ms;
        // pump(550) makes about 55 passes. Because this is a do-while, pump(0) still runs one
        // pass.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Polls the condition, pumping about 10 ms between checks, and fails the test with "timed out"
     * once 10 seconds of real time have passed without it holding.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pump(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so the test fails instead of carrying on
            // with a shortened wait.
            throw new AssertionError(e);
        }
    }

    /** A new account (fresh mobile), logged in; with `complete` its profile passes the gates. */
    static Store.User newUser(boolean complete) {
        // The mobile number is 11 digits: "139" plus the microsecond clock modulo 10^8,
        // zero-padded to 8. For example, 1234567890123 µs gives 67890123 and the number
        // "13967890123", so each call gets a new account. substring(7) below takes the last four
        // digits for the nickname, e.g. "车友0123".
        String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100_000_000);
        Backend.login(mobile);
        if (complete) {
            // blockingFirst waits for the profile call to finish, and the returned bean is saved
            // locally, so the next gate check already sees the filled-in profile.
            DataSharedPreferences.saveUserBean(Net.getInstance().getApi()
                    .modifyProfile(null, "车友" + mobile.substring(7), "张三", "M", "某公司", "工程师", "z@example.com").blockingFirst());
        }
        // Returns the server's own record, so tests can change its purchases or messages directly,
        // without going through the UI.
        return Backend.server().store().userByMobile(mobile);
    }

    static MainActivity main(int tab) {
        Backend.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The index is the child position in tabBar; these tests use 1 for videos, 2 for
        // recommendations, 3 for live previews and 4 for the mine tab.
        click(((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(tab));
        // Drops the location permission request made at start, so started() sees what the tab opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Each pump(0) runs one 10 ms step, so an activity started later in startup also gets
            // drained.
            pump(0);
        }
        return main;
    }

    /** Clicks the view or its nearest clickable parent, then lets the fast-click guards pass. */
    static void click(View view) {
        // Needs some ancestor with a click listener, so a TextView inside a clickable row reaches
        // the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The same wait follows every click, so two clicks in a row are always at least this far
        // apart.
        pump(550);
    }

    /** The shown TextView holding exactly this text, or null. */
    static TextView find(View view, String text) {
        // A view that is not VISIBLE stops the search for its whole subtree, so text inside a
        // hidden tab or page never matches, even if the child itself is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals needs the whole text to match, so a title never matches a longer string
        // that merely contains it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first and in child order; the first match wins when the same text appears twice.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static TextView shown(Activity activity, String text) {
        // The one-element array lets the lambda keep its result, because captured locals must be
        // effectively final.
        TextView[] found = new TextView[1];
        // Searches only the activity's own window, so text in a dialog is not found here; gate()
        // reads dialogs.
        await(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** Clicks the list row that shows this text. */
    static void clickRow(Activity activity, String text) {
        View view = shown(activity, text);
        // Climbs to the direct child of the RecyclerView, the row's item view, because that is
        // where the row's click is handled. The text must lie inside a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The view of the main tab with this label. */
    static View tab(MainActivity main, String label) {
        // Each main tab's fragment is tagged with its label; getView is null until the fragment
        // has been created.
        return main.getSupportFragmentManager().findFragmentByTag(label).getView();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The gate dialog's question; ensure=true taps its ensure button. */
    static String gate(boolean ensure) {
        // Takes the most recently created dialog and requires it to still be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is read before the button is clicked, because the click may dismiss the
        // dialog.
        String message = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        click(dialog.findViewById(ensure ? R.id.tv_ensure : R.id.tv_cancel));
        return message;
    }

    static Intent started(Activity activity) {
        // Each call takes the next intent off the activity's queue of started intents, so calling
        // twice returns two different starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /**
     * Follows the last start from the given activity, then checks its class and the "value_1" id.
     * A missing extra reads as 0 and fails the check, and pump(300) lets the new screen load.
     */
    static Activity open(Activity from, Class<? extends Activity> type, long id) {
        Activity next = Backend.follow(from);
        assertEquals(type, next.getClass());
        assertEquals(id, next.getIntent().getLongExtra("value_1", 0));
        pump(300);
        return next;
    }

    /** Stands in for the device calendar: it keeps what is inserted. */
    public static class Calendar extends ContentProvider {
        /**
         * Static, so it outlives a single test; the calendar test clears it before registering the
         * provider.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An empty cursor with only the _ID column, so every calendar query finds no rows.
            return new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The new row's id is the list size after adding, so the first insert returns the uri
            // with /1 appended, the second /2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- jobs

    /** Job 17: 视频 tab, one tab per VIDEO classify with its banners; a row opens the video (gated). */
    @Test
    public void videosByCategoryWithBanner() {
        // Tab 1 is the videos tab; the strings below are category names and titles from the seeded
        // store.
        MainActivity main = main(1);
        shown(main, "技术讲解");
        shown(main, "年度十佳超车");
        shown(main, "保养入门：机油怎么选");
        // Switching category must replace the list, so the next title comes only from the new
        // category.
        click(shown(main, "新车评测"));
        shown(main, "试驾体验：城市通勤电动车");

        clickRow(main, "试驾体验：城市通勤电动车");
        // Logged out, the row shows the login gate; tapping ensure starts LoginActivity.
        assertEquals(LOGIN_GATE, gate(true));
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        // After login with a complete profile, the same row skips the gate and opens video 5.
        newUser(true);
        clickRow(main, "试驾体验：城市通勤电动车");
        shown(open(main, VideoDetailsActivity.class, 5), "试驾体验：城市通勤电动车");
    }

    /** Job 18: a free video plays, a paid one shows the cover and the buy tip until bought. */
    @Test
    public void videoPlaysWhenAllowedElseShowsTheBuyTip() {
        // Logged in but with an incomplete profile, so the row shows the profile gate and
        // cancelling it starts nothing.
        newUser(false);
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network to a connected Wi-Fi before any video screen is built.
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = main(1);
        clickRow(main, "保养入门：机油怎么选");
        assertEquals(PROFILE_GATE, gate(false));

        Store.User user = newUser(true);
        clickRow(main, "保养入门：机油怎么选");
        Activity free = open(main, VideoDetailsActivity.class, 1);
        CustomDetailJzvd player = player(free);
        assertEquals(View.GONE, free.findViewById(R.id.fl_bought_tip).getVisibility());
        assertEquals(Backend.server().store().videos.get(1L).url, player.jzDataSource.getCurrentUrl());
        // Any state other than STATE_NORMAL means the player has been started, not just shown with
        // its cover.
        assertTrue(player.state != Jzvd.STATE_NORMAL);
        Store.Video video = Backend.server().store().videos.get(1L);
        long plays = video.playNumber;
        // A play counts once per detail screen: the first onStatePlaying raises playNumber by one.
        // Preparing and playing again does not, which is why the count is checked after a further
        // 300 ms.
        player.onStatePlaying();
        await(() -> video.playNumber == plays + 1);
        player.onStatePreparing();
        player.onStatePlaying();
        pump(300);
        assertEquals(plays + 1, video.playNumber);

        clickRow(main, "电动车三电系统深度解析");
        Activity paid = open(main, VideoDetailsActivity.class, 4);
        player = player(paid);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.fl_bought_tip).getVisibility());
        assertEquals(Jzvd.STATE_NORMAL, player.state);

        // The purchase expires one day from now, so reopening video 4 finds it bought: the tip is
        // gone and the player starts.
        user.purchases.put(4L, System.currentTimeMillis() + Store.DAY);
        clickRow(main, "电动车三电系统深度解析");
        Activity bought = open(main, VideoDetailsActivity.class, 4);
        player = player(bought);
        assertEquals(View.GONE, bought.findViewById(R.id.fl_bought_tip).getVisibility());
        assertTrue(player.state != Jzvd.STATE_NORMAL);
    }

    private static CustomDetailJzvd player(Activity details) {
        // Waits for the screen title first, then for the data source, which is set only once the
        // video details have loaded.
        shown(details, "视频详情");
        CustomDetailJzvd player = details.findViewById(R.id.jz_video);
        await(() -> player.jzDataSource != null);
        return player;
    }

    /** Job 22: 推荐 tab sections; a section header opens RecommendItemsActivity of its type. */
    @Test
    public void recommendationsAndPerTypeLists() {
        MainActivity main = main(2);
        shown(main, "新闻");
        clickRow(main, "车市半年回顾：销量与趋势");
        open(main, ImageNewsActivity.class, 1);

        // A section header row opens RecommendItemsActivity; its int "value_1" is the type, 2 for
        // videos.
        clickRow(main, "视频");
        Activity videos = Backend.follow(main);
        assertEquals(2, videos.getIntent().getIntExtra("value_1", 0));
        shown(videos, "视频推荐");
        shown(videos, "电动车三电系统深度解析");
        clickRow(videos, "新车评测：紧凑型SUV横评");
        // The per-type list has the same login gate as the tabs; cancelling it leaves the list
        // open for the retry after login.
        assertEquals(LOGIN_GATE, gate(false));
        newUser(true);
        clickRow(videos, "新车评测：紧凑型SUV横评");
        open(videos, VideoDetailsActivity.class, 2);

        ((RecyclerView) tab(main, "推荐").findViewById(R.id.pre_recycler_view)).scrollBy(0, 1000);
        // The scroll is needed because the live section lies below the first screen and its rows
        // only exist once scrolled into view.
        shown(main, "新车发布会直播。以上内容为示例数据，仅供演示。");
        clickRow(main, "直播");
        Activity lives = Backend.follow(main);
        shown(lives, "直播推荐");
        clickRow(lives, "车友会年度盛典");
        open(lives, LiveDetailActivity.class, 4);
    }

    /** Job 23: 直播预告 tab, lives by week (本周, 下周, 更多, 直播回看); a live opens its details (gated). */
    @Test
    public void livePreviewsByWeek() {
        MainActivity main = main(3);
        shown(main, "新能源技术论坛");
        // Each week tab replaces the list, so each title is looked for after its tab is clicked.
        click(shown(main, "下周"));
        shown(main, "赛车手访谈：我的第一个赛季");
        shown(main, "车友会年度盛典");
        click(shown(main, "更多"));
        shown(main, "秋季车展预告");
        click(shown(main, "直播回看"));
        shown(main, "赛道日回顾");

        // Live 6 is a replay row, and it is gated like the others.
        clickRow(main, "冬季续航分享会");
        assertEquals(LOGIN_GATE, gate(false));
        newUser(true);
        clickRow(main, "冬季续航分享会");
        open(main, LiveDetailActivity.class, 6);
    }

    /** Job 24: subscribe (kept by the server, calendar event added), the link is copied, the replay opens. */
    @Test
    public void liveDetailsSubscribeLinkAndReplay() {
        Store.User user = newUser(true);
        // Clears rows kept by earlier tests, registers the provider under the calendar authority
        // and grants both calendar permissions before the screen opens.
        Calendar.rows.clear();
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        MainActivity main = main(3);
        click(shown(main, "下周"));
        clickRow(main, "赛车手访谈：我的第一个赛季");
        Activity live = open(main, LiveDetailActivity.class, 3);
        shown(live, "我要预约");
        // Reads the subscriber count shown before subscribing, so the new count can be checked as
        // exactly one more.
        long subscribers = Long.parseLong(text(live, R.id.tv_subscribe));

        click(live.findViewById(R.id.tv_live_link));
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) live.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the live's streamUrl in the server store.
        assertEquals(Backend.server().store().lives.get(3L).streamUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(live.findViewById(R.id.tv_submit));
        // Subscribing asks for confirmation first; the server, the label, the count, the toast and
        // a calendar insert must all change after ensure.
        assertEquals("是否预约该直播", gate(true));
        shown(live, "已预约");
        assertTrue(user.liveSubs.contains(3L));
        assertEquals(String.valueOf(subscribers + 1), text(live, R.id.tv_subscribe));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // Checks the second-to-last inserted row, so the subscription must insert at least two
        // rows.
        assertEquals("直播提醒: 赛车手访谈：我的第一个赛季", Calendar.rows.get(Calendar.rows.size() - 2).getAsString(CalendarContract.Events.TITLE));

        click(shown(main, "直播回看"));
        clickRow(main, "赛道日回顾");
        // Live 7 has no replay video, so its replay button only shows a toast.
        Activity noReplay = open(main, LiveDetailActivity.class, 7);
        click(shown(noReplay, "直播回看"));
        assertEquals("暂无回看视频", ShadowToast.getTextOfLatestToast());
        clickRow(main, "冬季续航分享会");
        Activity replay = open(main, LiveDetailActivity.class, 6);
        click(shown(replay, "直播回看"));
        // Live 6 has a replay, and its button opens video 7.
        open(replay, VideoDetailsActivity.class, 7);
    }

    /** Job 33: 我的 tab logged out (login prompt, gated items) and logged in (profile, unread count). */
    @Test
    public void mineTabLoggedOutAndIn() {
        MainActivity main = main(4);
        // Logged out, the mine tab shows a login prompt, collections are gated, and the avatar
        // starts LoginActivity.
        shown(main, "点击登录账号");
        click(main.findViewById(R.id.ll_my_collection));
        assertEquals(LOGIN_GATE, gate(false));
        click(main.findViewById(R.id.rl_user_avator));
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        Store.User user = newUser(true);
        // Adds three unread messages, ids 900000 to 900002, straight to the server record.
        for (int i = 0; i < 3; i++) {
            Store.Message m = new Store.Message();
            m.id = 900_000 + i;
            m.userId = user.id;
            m.title = "通知" + i;
            m.unRead = true;
            user.messages.add(m);
        }
        // A new MainActivity, so the mine tab loads again with the logged-in user and the added
        // messages.
        MainActivity in = main(4);
        shown(in, user.nick);
        shown(in, "点击查看个人资料");
        // Counts every unread message the user has on the server, not only the three just added.
        String unread = String.valueOf(user.messages.stream().filter(m -> m.unRead).count());
        await(() -> unread.equals(((TextView) tab(in, "我的").findViewById(R.id.tv_msg_num)).getText().toString()));
        click(in.findViewById(R.id.ll_my_collection));
        assertEquals(MyCollectionActivity.class.getName(), started(in).getComponent().getClassName());
        click(in.findViewById(R.id.ll_setting));
        assertEquals(SettingActivity.class.getName(), started(in).getComponent().getClassName());
    }
}
