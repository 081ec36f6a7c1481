/*
 * Checks the rule, branch and error paths of the main tabs and the detail screens in Robolectric,
 * against the Store behind Backend.server(). The live detail button sets are tested by start time,
 * along with subscribe and link errors, the retry tip for a missing item, the empty video classify
 * list, a locked video that reloads on resume, the tab header actions, the unread badge cap and
 * which Mine items need login or a full profile. The UI is driven through the static helpers
 * imported from TabJobsTest. Lives added through live() are recorded in added and removed after
 * each test, and the emptied classify list is put back in a finally block.
 */
package com.dorrerio.nirvana.car.uis;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.uis.activities.SettingActivity;
import com.dorrerio.nirvana.car.uis.activities.homepage.SearchActivity;
import com.dorrerio.nirvana.car.uis.activities.live.NewLiveActivity;
import com.dorrerio.nirvana.car.uis.activities.live.LiveDetailActivity;
import com.dorrerio.nirvana.car.uis.activities.message.MessagesListActivity;
import com.dorrerio.nirvana.car.uis.activities.password.LoginActivity;
import com.dorrerio.nirvana.car.uis.activities.user.FeedBackEditActivity;
import com.dorrerio.nirvana.car.uis.activities.user.InproveInfosActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyActiveActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyCollectionActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyExpenseCalendarActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyFollowActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyIntegralActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyLiveActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyMvActivity;
import com.dorrerio.nirvana.car.uis.activities.user.UserProfileActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;
import com.dorrerio.nirvana.car.uis.widgets.jzvd.CustomDetailJzvd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Store;

import static com.dorrerio.nirvana.car.uis.TabJobsTest.LOGIN_GATE;
import static com.dorrerio.nirvana.car.uis.TabJobsTest.PROFILE_GATE;
import static com.dorrerio.nirvana.car.uis.TabJobsTest.await;
import static com.dorrerio.nirvana.car.uis.TabJobsTest.click;
import static com.dorrerio.nirvana.car.uis.TabJobsTest.gate;
import static com.dorrerio.nirvana.car.uis.TabJobsTest.main;
import static com.dorrerio.nirvana.car.uis.TabJobsTest.newUser;
import static com.dorrerio.nirvana.car.uis.TabJobsTest.pump;
import static com.dorrerio.nirvana.car.uis.TabJobsTest.shown;
import static com.dorrerio.nirvana.car.uis.TabJobsTest.started;
import static com.dorrerio.nirvana.car.uis.TabJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths under jobs 17, 18, 22, 23, 24 and 33. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TabRulesTest {
    /**
     * View ids of the Mine items that need a logged-in user with a complete profile. This array is
     * index-aligned with GATED_SCREENS: the last test pairs GATED[i] with GATED_SCREENS[i], so
     * reorder both arrays together.
     */
    private static final int[] GATED = {R.id.ll_feedback, R.id.ll_my_collection, R.id.ll_my_mv, R.id.ll_expense_records,
            R.id.ll_my_active, R.id.ll_my_live, R.id.ll_my_follow, R.id.ll_my_integral};
    private static final Class<?>[] GATED_SCREENS = {FeedBackEditActivity.class, MyCollectionActivity.class, MyMvActivity.class,
            MyExpenseCalendarActivity.class, MyActiveActivity.class, MyLiveActivity.class, MyFollowActivity.class, MyIntegralActivity.class};

    private static Activity open(Class<? extends Activity> type, long id) {
        Backend.server();
        // id is a long parameter, so int literals such as 987_654 are widened and stored as a long
        // extra under "value_1", which is what getLongExtra on the screen side reads back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("value_1", id);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Gives the screen 300 ms for its first load before the caller starts polling its views.
        pump(300);
        return activity;
    }

    /**
     * Ids of the lives put into the shared Store by live(). JUnit makes a new instance for each
     * test, so this list starts empty every time.
     */
    private final List<Long> added = new ArrayList<>();

    /** Takes the lives this test added out of the stand-in, which the other tests' lists share. */
    @After
    public void removeAddedLives() {
        // Removes the added lives by key. An id that is already gone is simply not found by the
        // map's remove.
        added.forEach(Backend.server().store().lives::remove);
    }

    /** A live of the stand-in starting `fromNow` ms from now, lasting an hour. */
    private long live(long fromNow, String link) {
        Store store = Backend.server().store();
        Store.Live live = new Store.Live();
        // The id is derived from the map size, so it stays unique while lives are only added
        // within a test. For example, with 5 lives already present, the first added live gets
        // 770005 and the next gets 770006.
        live.id = 770_000 + store.lives.size();
        live.publishId = 1;
        live.title = "测试直播" + live.id;
        // The start time is relative to the wall clock and the end is one hour later. So fromNow =
        // -HOUR/2 lands in the middle of the live, and -2*HOUR gives a live that ended an hour
        // ago.
        live.time = System.currentTimeMillis() + fromNow;
        live.endTime = live.time + Store.HOUR;
        live.cover = store.img("123456");
        live.intro = "<p>测试</p>";
        live.guests = "嘉宾";
        // An empty link is what the link-error test passes in, to get the "no link" toast.
        live.streamUrl = link;
        store.lives.put(live.id, live);
        added.add(live.id);
        return live.id;
    }

    /**
     * Joins the text of each visible button among the four ids, in fixed order, each followed by
     * ";". An empty result means no button is visible yet, which the tests poll on. Each id is
     * cast to TextView.
     */
    private static String shownButtons(Activity live) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.tv_submit, R.id.tv_live, R.id.tv_live_link, R.id.tv_back}) {
            View view = live.findViewById(id);
            out.append(view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + ";" : "");
        }
        return out.toString();
    }

    @Test
    public void liveDetailShowsSubscribeBeforeTheWindowThenTheLiveEntryThenOnlyTheReplay() {
        // Starts 11 minutes out, which is before the window opens, so subscribe and the link
        // button show.
        Activity upcoming = open(LiveDetailActivity.class, live(11 * 60_000, "http://x/live"));
        await(() -> !shownButtons(upcoming).isEmpty());
        assertEquals("我要预约;直播链接;", shownButtons(upcoming));

        // Starts 9 minutes out, which is inside the window, so the live entry replaces subscribe.
        Activity soon = open(LiveDetailActivity.class, live(9 * 60_000, "http://x/live"));
        await(() -> !shownButtons(soon).isEmpty());
        assertEquals("进入直播;直播链接;", shownButtons(soon));

        // Started half an hour ago and ends half an hour from now, so the buttons are the same as
        // just before the start.
        Activity on = open(LiveDetailActivity.class, live(-Store.HOUR / 2, "http://x/live"));
        await(() -> !shownButtons(on).isEmpty());
        assertEquals("进入直播;直播链接;", shownButtons(on));

        // Started two hours ago and ended one hour ago, so only the replay button is left.
        Activity ended = open(LiveDetailActivity.class, live(-2 * Store.HOUR, "http://x/live"));
        await(() -> !shownButtons(ended).isEmpty());
        assertEquals("直播回看;", shownButtons(ended));
    }

    @Test
    public void liveSubscribeAndLinkErrors() {
        Store.User user = newUser(true);
        // Without a calendar on the host the subscription still holds, but no event is made.
        long later = live(Store.DAY, "");
        Activity live = open(LiveDetailActivity.class, later);
        click(shown(live, "直播链接"));
        assertEquals("暂无直播链接", ShadowToast.getTextOfLatestToast());
        // The calendar permissions are granted before the subscribe tap, so the calendar step is
        // attempted and its failure toast is what the test waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR,
                android.Manifest.permission.WRITE_CALENDAR);
        click(shown(live, "我要预约"));
        gate(true);
        await(() -> "创建日程失败".equals(ShadowToast.getTextOfLatestToast()));
        // The subscription is still stored on the user even though the calendar event failed.
        assertTrue(user.liveSubs.contains(later));

        // Once the 10-minute window has opened, the server refuses.
        long soon = live(10 * 60_000 + 1500, "http://x/live");
        Activity late = open(LiveDetailActivity.class, soon);
        click(shown(late, "我要预约"));
        pump(1500);
        gate(true);
        await(() -> "直播即将开始，无法预约".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(user.liveSubs.contains(soon));
        // A refused subscription leaves the button text unchanged.
        assertEquals("我要预约", ((TextView) late.findViewById(R.id.tv_submit)).getText().toString());
    }

    @Test
    public void missingVideoOrLiveShowsTheServersMessageAndTheRetryTip() {
        // 987_654 is not in the Store. Each screen shows the server's message as a toast and then
        // its retry tip.
        Activity video = open(VideoDetailsActivity.class, 987_654);
        await(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        shown(video, "加载失败，点击重试");
        Activity live = open(LiveDetailActivity.class, 987_654);
        await(() -> "直播不存在".equals(ShadowToast.getTextOfLatestToast()));
        shown(live, "加载失败，点击重试");
    }

    @Test
    public void anEmptyVideoClassifyListIsAnErrorAndRetryLoadsTheTabs() {
        Store store = Backend.server().store();
        // put returns the previous list, which the finally block puts back, so the shared Store is
        // restored even if main(1) or the await fails.
        List<String[]> classifies = store.classifies.put("VIDEO", Collections.emptyList());
        MainActivity main;
        try {
            main = main(1);
            await(() -> "返回参数异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            store.classifies.put("VIDEO", classifies);
        }
        // Once the list is restored, the retry tap reloads the classify list and the tab titles
        // appear.
        click(shown(main, "加载失败，点击重试"));
        shown(main, "赛事集锦");
    }

    @Test
    public void aLockedVideoReloadsOnResumeAndPlaysOnceBought() {
        Store.User user = newUser(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("value_1", 6L);
        // The activity is kept as a controller so that pause and resume can be driven later.
        ActivityController<VideoDetailsActivity> video = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
        View tip = video.get().findViewById(R.id.fl_bought_tip);
        await(() -> tip.getVisibility() == View.VISIBLE);
        // Buys video 6 for the user with an expiry one day ahead, while the screen is still
        // showing the locked tip.
        user.purchases.put(6L, System.currentTimeMillis() + Store.DAY);
        // Pausing and resuming makes the screen reload, which now finds the purchase and hides the
        // tip.
        video.pause().resume();
        await(() -> tip.getVisibility() == View.GONE);
        // The player's current source must be the video's url from the Store.
        assertEquals(Backend.server().store().videos.get(6L).url,
                ((CustomDetailJzvd) video.get().findViewById(R.id.jz_video)).jzDataSource.getCurrentUrl());
    }

    @Test
    public void videoAndLiveTabHeaders_uploadGuideOnce_searchByType_gatedUploadUngatedNewLive() {
        MainActivity main = main(1);
        click(shown(main, "点击这里上传视频"));
        // Tapping the upload guide saves GUIDE_VIDEO_UPLOAD as true.
        assertTrue(DataSharedPreferences.getBoolean("GUIDE_VIDEO_UPLOAD", false));
        click(tab(main, "视频").findViewById(R.id.tv_search));
        assertEquals("VIDEO", started(main).getStringExtra("value_1"));
        click(tab(main, "视频").findViewById(R.id.img_upload));
        // Upload is gated, so a logged-out tap shows the login gate.
        assertEquals(LOGIN_GATE, gate(false));
        // A second MainActivity reads the saved flag. After 500 ms of pumping, the guide must
        // still be absent.
        MainActivity again = main(1);
        shown(again, "技术讲解");
        pump(500);
        assertNull(TabJobsTest.find(again.getWindow().getDecorView(), "点击这里上传视频"));

        // Tab bar child 3 is the live tab, whose header holds the search key and the new-live
        // button.
        click(((ViewGroup) again.findViewById(R.id.tabBar)).getChildAt(3));
        click(tab(again, "直播预告").findViewById(R.id.tv_search_key));
        Intent search = started(again);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("LIVE", search.getStringExtra("value_1"));
        // Starting a new live is not gated: the activity starts while logged out.
        click(tab(again, "直播预告").findViewById(R.id.fl_new_live));
        assertEquals(NewLiveActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void unreadBadgeIsHiddenAtZeroAndShows99PlusAbove99() {
        MainActivity out = main(4);
        // The badge is the second child of the fifth tab bar item. It stays GONE while logged out.
        TextView badge = (TextView) ((ViewGroup) ((ViewGroup) out.findViewById(R.id.tabBar)).getChildAt(4)).getChildAt(1);
        shown(out, "点击登录账号");
        assertEquals(View.GONE, badge.getVisibility());

        Store.User user = newUser(true);
        // Clearing the messages makes the count start from 0. The while loop then tops up to 99,
        // and on the second pass adds just one more, giving 100.
        user.messages.clear();
        for (int n : new int[]{99, 100}) {
            while (user.messages.size() < n) {
                Store.Message m = new Store.Message();
                // The ids come from the list size, so they are unique within this user's messages.
                m.id = 800_000 + user.messages.size();
                m.userId = user.id;
                m.unRead = true;
                user.messages.add(m);
            }
            // A new MainActivity is built for each count, so the unread count is fetched afresh. A
            // count of 99 shows "99", and 100 shows "99+", on both the tab badge and the Mine
            // header.
            MainActivity main = main(4);
            TextView tabBadge = (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(4)).getChildAt(1);
            TextView mine = tab(main, "我的").findViewById(R.id.tv_msg_num);
            String expected = n > 99 ? "99+" : "99";
            await(() -> expected.contentEquals(mine.getText()) && expected.contentEquals(tabBadge.getText()));
            assertEquals(View.VISIBLE, mine.getVisibility());
            assertEquals(View.VISIBLE, tabBadge.getVisibility());
        }
    }

    @Test
    public void mineItemsAreGatedExceptSettingAvatarAndMessages() {
        MainActivity out = main(4);
        shown(out, "点击登录账号");
        // While logged out, each gated item shows the login gate and starts no activity.
        for (int id : GATED) {
            click(out.findViewById(id));
            assertEquals(LOGIN_GATE, gate(false));
            assertNull(shadowOf(out).getNextStartedActivity());
        }
        // Settings, messages and the avatar open screens without a login. The avatar leads to
        // LoginActivity.
        click(out.findViewById(R.id.ll_setting));
        assertEquals(SettingActivity.class.getName(), started(out).getComponent().getClassName());
        click(out.findViewById(R.id.fl_message));
        assertEquals(MessagesListActivity.class.getName(), started(out).getComponent().getClassName());
        click(out.findViewById(R.id.rl_user_avator));
        assertEquals(LoginActivity.class.getName(), started(out).getComponent().getClassName());

        // newUser(false) gives a logged-in user whose profile is incomplete. A gated item then
        // shows the profile gate, and answering it opens InproveInfosActivity, while the avatar
        // opens UserProfileActivity.
        newUser(false);
        MainActivity incomplete = main(4);
        shown(incomplete, "点击查看个人资料");
        click(incomplete.findViewById(R.id.ll_my_follow));
        assertEquals(PROFILE_GATE, gate(true));
        assertEquals(InproveInfosActivity.class.getName(), started(incomplete).getComponent().getClassName());
        click(incomplete.findViewById(R.id.rl_user_avator));
        assertEquals(UserProfileActivity.class.getName(), started(incomplete).getComponent().getClassName());

        Store.User user = newUser(true);
        MainActivity complete = main(4);
        shown(complete, "点击查看个人资料");
        // With a complete profile, each gated item opens its paired screen from GATED_SCREENS.
        for (int i = 0; i < GATED.length; i++) {
            click(complete.findViewById(GATED[i]));
            assertEquals(GATED_SCREENS[i].getName(), started(complete).getComponent().getClassName());
        }

        // the tab reloads the profile when it shows again, not when it is left
        TextView name = tab(complete, "我的").findViewById(R.id.tv_user_name);
        String nick = name.getText().toString();
        // The nick is changed only in the Store. Leaving for tab 0 keeps the old text, and
        // returning to tab 4 shows the new one.
        user.nick = "改过的昵称";
        click(((ViewGroup) complete.findViewById(R.id.tabBar)).getChildAt(0));
        assertEquals(nick, name.getText().toString());
        click(((ViewGroup) complete.findViewById(R.id.tabBar)).getChildAt(4));
        await(() -> "改过的昵称".contentEquals(name.getText()));
    }
}
