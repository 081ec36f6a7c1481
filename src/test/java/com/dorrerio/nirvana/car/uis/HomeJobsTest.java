/*
 * Runs the app's home screen and the screens it opens under Robolectric, and checks the news and
 * event columns, the news screens, the picture preview's save, and routing from banners, messages,
 * deep links and pushes through the login and complete-profile gate. Tests build MainActivity with
 * main(), reach a column's loaded page with page(), find views by their text with find, and tap
 * list rows through click. next and follow take the next started Intent, skip any with no
 * component, and build the started screen from it. banner, message and openLinkToast call
 * JumpUtils directly, each after a 450 ms pause. Expected values are computed from the server's
 * Store, which these tests read directly.
 */
package com.dorrerio.nirvana.car.uis;

import android.app.Activity;
import com.amap.api.location.AMapLocation;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.BannerEntity;
import com.dorrerio.nirvana.car.entities.MessageEntity;
import com.dorrerio.nirvana.car.entities.SchemeOpenInfo;
import com.dorrerio.nirvana.car.nets.Net;
import com.dorrerio.nirvana.car.uis.activities.HtmlActivity;
import com.dorrerio.nirvana.car.uis.activities.LoadingActivity;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.uis.activities.activity.ActivityDetailsActivity;
import com.dorrerio.nirvana.car.uis.activities.live.LiveDetailActivity;
import com.dorrerio.nirvana.car.uis.activities.message.MessageDetailsActivity;
import com.dorrerio.nirvana.car.uis.activities.message.MessagesListActivity;
import com.dorrerio.nirvana.car.uis.activities.news.ImageNewsActivity;
import com.dorrerio.nirvana.car.uis.activities.news.VideoNewsActivity;
import com.dorrerio.nirvana.car.uis.activities.password.LoginActivity;
import com.dorrerio.nirvana.car.uis.activities.user.InproveInfosActivity;
import com.dorrerio.nirvana.car.uis.activities.user.UserProfileActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;
import com.dorrerio.nirvana.car.uis.fragments.main.HomepageFragment;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.dorrerio.nirvana.car.utils.ViewBitmapUtils;
import com.google.gson.Gson;
import com.previewlibrary.GPreviewActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jzvd.Jzvd;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Store;

import static com.dorrerio.nirvana.car.user.IntegralDetailJobsTest.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7, jobs 2, 12, 13, 14 and 42: the 图文 tab's news and event columns, the news screens, the
 * picture preview's save, and links, pushes, banners and messages that open content behind the
 * login / complete-profile gate. Against the backend stand-in; a tall screen so that a column's
 * rows are all laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeJobsTest {
    /**
     * Texts of the gate dialog's content view, shown when logged out and when the profile is
     * incomplete. dialogText compares against them.
     */
    private static final String LOGIN_TIP = "登录后才可以查看本内容，去登录？";
    private static final String INTACT_TIP = "完善资料后才可以查看本内容，现在完善？";

    /** The last location fix is kept in a singleton; each test starts without one. */
    @Before
    public void noLocation() {
        // Without this, a city set by one test would still narrow the event columns in the next.
        AppContent.getInstance().setLocation(null);
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void job12_newsColumnsWithBanner_anImageArticleWithRelatedNews_andTheFollowedColumn() {
        Store store = Backend.server().store();
        login(true);
        MainActivity main = main();
        View hot = page(main, "热点");
        assertTrue(Backend.texts(hot).contains("冬季续航实测"));
        // Article 1's row in the hot column holds its own picture list, which must have three
        // items.
        RecyclerView pictures = row(find(hot, "车市半年回顾：销量与趋势")).findViewById(R.id.rv_images);
        assertEquals(3, pictures.getAdapter().getItemCount());
        List<String> newCar = Backend.texts(page(main, "新车"));
        for (Store.News n : store.news.values()) {
            // Each news item appears in the 新车 column exactly when its column is NEWCAR. The title
            // is passed as the message, so a failure names the article.
            assertEquals(n.title, "NEWCAR".equals(n.column), newCar.contains(n.title));
        }

        click(find(page(main, "新车"), "全新中型SUV正式上市，售价区间公布"));
        ImageNewsActivity article = (ImageNewsActivity) follow(main);
        Backend.waitFor(() -> find(root(article), "相关推荐") != null);
        List<String> shown = Backend.texts(root(article));
        Store.News n2 = store.news.get(2L);
        // Computed before the follow below, so the label after following must read this plus one.
        long fans = fans(store, 1);
        assertTrue(shown.contains("汽车之声"));
        assertTrue(shown.contains("已有" + n2.readNo + "人浏览"));
        assertTrue(shown.contains("已有" + fans + "人关注"));
        assertTrue(shown.contains("一分钟看懂新车内饰设计"));
        assertTrue(shown.contains("新款电动轿车官图发布"));
        WebView content = article.findViewById(R.id.wv_content);
        // The article body is loaded into the WebView with loadDataWithBaseURL, and the data
        // passed must contain the stored content.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains(n2.content));

        click(find(root(article), "+ 关注"));
        Backend.waitFor(() -> find(root(article), "已关注") != null);
        assertTrue(Backend.texts(root(article)).contains("已有" + (fans + 1) + "人关注"));
        // After the follow, the followed column lists exactly publisher 1's news: each of its
        // items is present and every other item is absent.
        List<String> followed = Backend.texts(page(main, "关注"));
        for (Store.News n : store.news.values()) {
            assertEquals(n.title, n.publishId == 1, followed.contains(n.title));
        }
    }

    @Test
    public void job13_aVideoNewsItemShowsItsCountsAndThePublishersOtherVideos() {
        Store store = Backend.server().store();
        ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Gives the app an active, connected Wi-Fi network before the video screen opens. The
        // player is then expected to be preparing the news URL.
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = main();
        click(find(page(main, "新车"), "一分钟看懂新车内饰设计"));
        VideoNewsActivity video = (VideoNewsActivity) follow(main);
        Backend.waitFor(() -> find(root(video), "老爷车修复全过程") != null);
        List<String> shown = Backend.texts(root(video));
        Store.News n3 = store.news.get(3L);
        assertTrue(shown.contains("汽车之声"));
        assertTrue(shown.contains("粉丝数：" + fans(store, 1)));
        assertTrue(shown.contains(n3.readNo + "次播放"));
        // Likes shown = baseLikes plus the users whose likeNews contain item 3. For example, a
        // base of 5 and one such user give "6". Collects are counted the same way on the next
        // lines.
        long likes = n3.baseLikes + store.users.values().stream().filter(u -> u.likeNews.contains(3L)).count();
        assertEquals(String.valueOf(likes), ((TextView) video.findViewById(R.id.tv_thumb)).getText().toString());
        long collects = n3.baseCollect + store.users.values().stream().filter(u -> u.collectNews.contains(3L)).count();
        assertEquals(String.valueOf(collects), ((TextView) video.findViewById(R.id.tv_collect)).getText().toString());
        Jzvd player = video.findViewById(R.id.jz_video);
        // Runs the main looper for 50 ms so the player has set its data source and state before
        // they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(n3.url, player.jzDataSource.getCurrentUrl());
        assertTrue(player.jzDataSource.looping);
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        assertFalse(shown.contains("赛道日精彩瞬间合集"));
        long reads = n3.readNo;
        player.onStatePlaying();
        // The first switch to playing adds one read.
        Backend.waitFor(() -> n3.readNo == reads + 1);
        // A second prepare-and-play cycle must not add another read. The 300 ms settle gives any
        // extra report time to arrive before the count is checked.
        player.onStatePreparing();
        player.onStatePlaying();
        Backend.settle(300);
        assertEquals(reads + 1, n3.readNo);

        click(find(root(video), "老爷车修复全过程"));
        VideoNewsActivity other = (VideoNewsActivity) follow(video);
        Backend.waitFor(() -> find(root(other), "一分钟看懂新车内饰设计") != null);
        assertTrue(Backend.texts(root(other)).contains(store.news.get(10L).readNo + "次播放"));
    }

    @Test
    public void job14_eventsByTypeWithBanner_aRowOpensTheEventBehindTheGate() {
        MainActivity main = main();
        List<String> meeting = Backend.texts(page(main, "会议"));
        assertTrue(meeting.contains("城市车友周末自驾游"));
        assertTrue(meeting.contains("新能源汽车技术交流会"));
        assertTrue(meeting.contains("免费"));
        assertFalse(meeting.contains("豪华品牌新车试驾日"));
        View drive = page(main, "试驾");
        List<String> rows = Backend.texts(drive);
        assertTrue(rows.contains("豪华品牌新车试驾日"));
        assertTrue(rows.contains("￥99"));
        assertTrue(rows.contains("北京市朝阳区建国路1号"));
        assertTrue(rows.contains("￥3"));

        click(find(drive, "豪华品牌新车试驾日"));
        // A logged-out tap on an event row shows the login gate instead of opening the event.
        assertEquals(LOGIN_TIP, dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        login(true);
        Backend.settle(500); // the list drops a second tap within 500 ms
        click(find(drive, "豪华品牌新车试驾日"));
        Activity details = follow(main);
        assertTrue(details instanceof ActivityDetailsActivity);
        Backend.waitFor(() -> find(root(details), "豪华品牌新车试驾日") != null);
    }

    @Test
    public void job2_aDeepLinkAndAPushOpenTheirTargets() {
        Store store = Backend.server().store();
        // A deep link to article 4 goes from the loading screen to the home screen, which then
        // opens the article. Hence two follow steps.
        Activity splash = Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("nirvana://com.dorrerio.nirvana.car/openResources?type=NEWSARTICLE&targetId=4"))).setup().get();
        Activity main = follow(splash);
        Activity article = follow(main);
        Backend.waitFor(() -> find(root(article), store.news.get(4L).title) != null);

        Store.User me = store.users.get(login(false));
        Store.Message message = new Store.Message();
        // The id is derived from the user's id, for example user 12 gives 900012. The message is
        // put first in the user's list so the push's messageId refers to it.
        message.id = 900000 + me.id;
        message.userId = me.id;
        message.title = "视频推荐";
        message.relatedType = "NEWSVIDEO";
        message.relatedId = 6;
        message.unRead = true;
        me.messages.add(0, message);
        push("{\"messageId\":" + message.id + ",\"relatedType\":\"NEWSVIDEO\",\"relatedId\":6}");
        Activity home = Robolectric.buildActivity(MainActivity.class, fromApp()).setup().get();
        // The home screen must first register, so that the server holds the same push id as the
        // client's registration id.
        Backend.waitFor(() -> JPushInterface.getRegistrationID(home).equals(me.pushId));
        // With a messageId, the push opens the messages list, which then opens video news 6.
        // Opening it marks the stored message as read.
        Activity list = follow(home);
        assertTrue(list instanceof MessagesListActivity);
        Activity video = follow(list);
        Backend.waitFor(() -> find(root(video), store.news.get(6L).title) != null);
        Backend.waitFor(() -> !message.unRead);
    }

    @Test
    public void job42_aPictureInAnArticleOpensThePreviewWhoseSaveStoresItInTheGalleryFolder() throws Exception {
        MainActivity main = main();
        click(find(page(main, "热点"), "车市半年回顾：销量与趋势"));
        File first = saveContentPicture(follow(main), 1);
        click(find(page(main, "新车"), "全新中型SUV正式上市，售价区间公布"));
        File second = saveContentPicture(follow(main), 2);
        // Saved files are named after the picture's URL, so two different pictures must give two
        // different files.
        assertFalse(first.equals(second));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void gate_loggedOutAsksToLogIn_anIncompleteProfileAsksToCompleteIt_aCompleteOneOpens() {
        MainActivity main = main();
        JumpUtils jump = JumpUtils.getInstance();
        jump.checkProfileOpen(main, ActivityDetailsActivity.class, null);
        assertEquals(LOGIN_TIP, dialogText());
        // Confirming the login gate opens LoginActivity with value_1 set to true.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        Intent login = next(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("value_1", false));

        login(false);
        jump.checkProfileOpen(main, ActivityDetailsActivity.class, null);
        assertEquals(INTACT_TIP, dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        assertEquals(InproveInfosActivity.class.getName(), next(main).getComponent().getClassName());

        // An empty token sends the gate back to the login prompt even after a login.
        DataSharedPreferences.saveToken("");
        jump.checkProfileOpen(main, ActivityDetailsActivity.class, null);
        assertEquals(LOGIN_TIP, dialogText());
        // Cancelling the gate must start no screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        nothingOpened(main);

        login(true);
        Bundle bundle = new Bundle();
        bundle.putLong("value_1", 3);
        jump.checkProfileOpen(main, ActivityDetailsActivity.class, bundle);
        // With a complete profile the screen opens at once, with the caller's bundle passed on.
        assertEquals(3, next(main).getLongExtra("value_1", 0));
    }

    @Test
    public void bannersRouteByRelatedType_realBannersOpenTheirNews_repeatTapsWithin400msAreIgnored() {
        login(true);
        MainActivity main = main();
        View hot = page(main, "热点");
        clickBanner(hot, "冬季续航实测");
        Intent video = next(main);
        assertEquals(VideoNewsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(6, video.getLongExtra("value_1", 0));
        // Waits past the banner's 400 ms repeat window so the next tap counts.
        Backend.settle(450);
        clickBanner(hot, "车市半年回顾");
        assertEquals(1, next(main).getLongExtra("value_1", 0));
        // This tap comes within 400 ms of the previous banner tap, so nothing opens.
        clickBanner(hot, "冬季续航实测");
        nothingOpened(main);
        // a refresh shows the server's new banners, also when there are as many as before
        Store.Banner changed = Backend.server().store().banners.stream().filter(b -> "冬季续航实测".equals(b.name)).findFirst().get();
        // The number of banners stays the same and only a name changes. The finally block restores
        // the seeded name for later tests.
        changed.name = "冬季续航实测（更新）";
        try {
            pullDown(hot.findViewById(R.id.pre_refresh));
            Backend.waitFor(() -> find(hot, "冬季续航实测（更新）") != null);
        } finally {
            changed.name = "冬季续航实测";
        }

        String link = Backend.server().store().base + "/page/promo";
        Intent html = banner(main, "LINK", 0, link);
        assertEquals(HtmlActivity.class.getName(), html.getComponent().getClassName());
        assertEquals(link, html.getStringExtra("url"));
        // A LINK banner without a link opens nothing, and neither does a LIVESTREAMING banner
        // below.
        assertNull(banner(main, "LINK", 0, null));
        assertEquals(VideoDetailsActivity.class.getName(), banner(main, "VIDEO", 2, null).getComponent().getClassName());
        Intent activity = banner(main, "ACTIVITY", 3, null);
        assertEquals(ActivityDetailsActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals(3, activity.getLongExtra("value_1", 0));
        assertEquals(ImageNewsActivity.class.getName(), banner(main, "NEWSARTICLE", 5, null).getComponent().getClassName());
        assertNull(banner(main, "LIVESTREAMING", 1, null));
    }

    @Test
    public void messagesRouteByRelatedType_elseToTheMessageDetails() {
        login(true);
        MainActivity main = main();
        assertEquals(UserProfileActivity.class.getName(), message(main, 7, "DATUM", 0).getComponent().getClassName());
        Intent live = message(main, 7, "LIVESTREAMING", 2);
        assertEquals(LiveDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(2, live.getLongExtra("value_1", 0));
        assertEquals(VideoDetailsActivity.class.getName(), message(main, 7, "VIDEO", 3).getComponent().getClassName());
        assertEquals(VideoNewsActivity.class.getName(), message(main, 7, "NEWSVIDEO", 6).getComponent().getClassName());
        Intent other = message(main, 7, "SYSTEM", 0);
        assertEquals(MessageDetailsActivity.class.getName(), other.getComponent().getClassName());
        // A message type with no route of its own opens the message details for the message's own
        // id, 7, not for its related id.
        assertEquals(7, other.getLongExtra("value_1", 0));
    }

    @Test
    public void aLocationFixShowsItsCityAndNarrowsTheEventsToItsArea_aFailedFixIsIgnored() {
        MainActivity main = main();
        assertTrue(Backend.texts(page(main, "试驾")).contains("北京市朝阳区建国路1号"));
        AMapLocation failed = new AMapLocation("gps");
        // A fix with a nonzero error code is ignored, so the city label still shows "全国".
        failed.setErrorCode(12);
        failed.setCity("上海市");
        main.onLocationChanged(failed);
        assertNotNull(find(root(main), "全国"));

        AMapLocation fix = new AMapLocation("gps");
        fix.setCity("上海市");
        fix.setAdCode("310104");
        fix.setLongitude(121.4);
        fix.setLatitude(31.2);
        main.onLocationChanged(fix);
        assertNotNull(find(root(main), "上海市"));
        View drive = page(main, "试驾");
        // After a good fix in Shanghai, the drive column drops the Beijing event's address row and
        // still lists the other event.
        Backend.waitFor(() -> find(drive, "北京市朝阳区建国路1号") == null);
        assertNotNull(find(drive, "豪华品牌新车试驾日"));
    }

    @Test
    public void deepLinksWithoutATypeOrTargetOrOfAnotherHostOpenOnlyTheHome() {
        Backend.server();
        // The three links lack a type, have a non-numeric target, or name another host. Each one
        // must open only the home screen.
        for (String link : new String[]{"nirvana://com.dorrerio.nirvana.car/openResources?targetId=4",
                "nirvana://com.dorrerio.nirvana.car/openResources?type=VIDEO&targetId=x",
                "nirvana://other.host/openResources?type=VIDEO&targetId=1"}) {
            Activity splash = Robolectric.buildActivity(LoadingActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
            Activity main = follow(splash);
            Backend.settle(300);
            nothingOpened(main);
        }
    }

    @Test
    public void aPushWithoutMessageIdOpensItsTargetDirectlyInTheRunningHome_aMalformedOneOnlyTheHome() {
        login(true);
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        push("{\"relatedType\":\"ACTIVITY\",\"relatedId\":1}");
        // Without a messageId, the push goes straight to its target from the home screen that is
        // already running, delivered as a new intent.
        running.newIntent(fromApp());
        Intent target = next(running.get());
        assertEquals(ActivityDetailsActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(1, target.getLongExtra("value_1", 0));

        // A body that is not JSON still opens the home screen, but no target.
        push("not json");
        Activity home = Robolectric.buildActivity(MainActivity.class, fromApp()).setup().get();
        Backend.settle(300);
        nothingOpened(home);
    }

    @Test
    public void errors_followedColumnLoggedOut_missingArticle_videoLinkToAnImageArticle_missingPicture() throws Exception {
        MainActivity main = main();
        View followed = page(main, "关注");
        // A logged-out open of the followed column shows a login toast and leaves the page in its
        // failed state.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(followed, "加载失败，点击重试"));

        assertEquals("资讯不存在", openLinkToast(main, "NEWSARTICLE", 99999));
        assertEquals("该资讯不是视频资讯", openLinkToast(main, "NEWSVIDEO", 2));

        click(find(page(main, "热点"), "车市半年回顾：销量与趋势"));
        Activity article = follow(main);
        Backend.waitFor(() -> find(root(article), "相关推荐") != null);
        // Sends a URL whose file the server does not serve, so the preview opens but saving ends
        // with the error toast.
        bridgeClick(article, Backend.server().store().base + "/files/none.png");
        Activity preview = follow(article);
        saveAndWait(preview, () -> "保存出错".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs a new mobile in; complete = with the profile the gate asks for. Returns the user id. */
    private static long login(boolean complete) {
        // A random 11-digit mobile number: 139 followed by 10000000 plus a value below 89999999.
        // For example, 0 gives 13910000000.
        long id = Backend.login("139" + (10000000 + new Random().nextInt(89999999))).getUser().getUserId();
        if (complete) {
            // The complete profile comes back from modifyProfile and is saved locally, where the
            // gate reads it.
            DataSharedPreferences.saveUserBean(Net.getInstance().getApi().modifyProfile(null, null, "张三", null,
                    "某公司", "经理", "z@example.com").blockingFirst());
        }
        return id;
    }

    private static long fans(Store store, long publishId) {
        // Same formula as the fans count in the social tests: baseFans plus the users following
        // the publisher.
        return store.publishers.get(publishId).baseFans
                + store.users.values().stream().filter(u -> u.follows.contains(publishId)).count();
    }

    private static MainActivity main() {
        Backend.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen is ready once its "关注" tab text is visible.
        Backend.waitFor(() -> find(root(main), "关注") != null);
        return main;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Selects the 图文 tab's column and returns its page once loaded. */
    private static View page(MainActivity main, String title) {
        click(find(root(main), title));
        // The column's type is the key of its fragment. "关注" maps to ATTENTION, and other titles
        // map through the Store's classifies, where c[1] is the title and c[0] the type. The last
        // match wins.
        String type = "关注".equals(title) ? "ATTENTION" : null;
        for (List<String[]> group : Backend.server().store().classifies.values()) {
            for (String[] c : group) {
                type = c[1].equals(title) ? c[0] : type;
            }
        }
        View[] page = new View[1];
        String wanted = type;
        Backend.waitFor(() -> {
            for (Fragment home : main.getSupportFragmentManager().getFragments()) {
                if (home instanceof HomepageFragment) {
                    for (Fragment f : home.getChildFragmentManager().getFragments()) {
                        // A child fragment of HomepageFragment is the wanted page when its value_1
                        // argument equals the type and its view exists.
                        if (f.getView() != null && wanted.equals(f.getArguments().getString("value_1"))) {
                            page[0] = f.getView();
                        }
                    }
                }
            }
            // Also waits until the state tip stops showing the loading text, so the rows have
            // arrived.
            return page[0] != null && !shown(page[0], "加载中…");
        });
        Backend.settle(100);
        return page[0];
    }

    /** The page's state tip shows the text. */
    private static boolean shown(View page, String tip) {
        TextView view = page.findViewById(R.id.pre_state_tip);
        // contentEquals compares the text's characters, so styled CharSequence text also matches.
        return view.getVisibility() == View.VISIBLE && tip.contentEquals(view.getText());
    }

    private static TextView find(View view, String text) {
        // An invisible or gone view is skipped together with its children, so only text on screen
        // is found. The search is depth-first and returns the first match in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding the view; null outside a list. */
    private static View row(View view) {
        View v = view;
        // Climbs until the parent is a RecyclerView. At the top of the hierarchy the parent is no
        // longer a View, and the result is null.
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v.getParent() instanceof RecyclerView ? v : null;
    }

    /** Clicks the list row holding the view, else the view itself. */
    private static void click(View view) {
        (row(view) != null ? row(view) : view).performClick();
    }

    /**
     * The banner's name text and its image share a parent, so the image is reached through the
     * text's parent.
     */
    private static void clickBanner(View page, String name) {
        ((View) find(page, name).getParent()).findViewById(R.id.img_banner).performClick();
    }

    private static String dialogText() {
        // Lets the dialog show before it is read.
        Backend.settle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    /** The next screen started (permission requests, which no one answers here, are skipped). */
    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        // Started intents with no component are taken off the queue and skipped, and the wait goes
        // on until one names a screen.
        Backend.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    private static Activity follow(Activity from) {
        Intent intent = next(from);
        try {
            // Builds the named screen with the same intent, so it gets the extras the app passed.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Nothing but permission requests started. */
    private static void nothingOpened(Activity from) {
        Intent next;
        // Drains the whole queue and fails on the first started intent that names a screen.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            assertNull(next.getComponent());
        }
    }

    /** JumpUtils' banner routing with a banner of the server's shape; null when nothing opens. */
    private static Intent banner(MainActivity main, String type, long id, String link) {
        // Waits past the 400 ms repeat window, so each call is taken as a fresh tap.
        Backend.settle(450);
        JumpUtils.getInstance().onBannerClick(main, new Gson().fromJson(String.format(
                "{\"relatedType\":\"%s\",\"relatedId\":%d,\"link\":\"%s\"}", type, id, link == null ? "" : link), BannerEntity.class));
        Intent next;
        // Skips intents with no component. The result is null once the queue is empty, meaning the
        // banner opened nothing.
        while ((next = shadowOf(main).getNextStartedActivity()) != null && next.getComponent() == null) {
            continue;
        }
        return next;
    }

    private static Intent message(MainActivity main, long messageId, String type, long id) {
        Backend.settle(450);
        JumpUtils.getInstance().onMessageClick(main, new Gson().fromJson(String.format(
                "{\"messageId\":%d,\"relatedType\":\"%s\",\"relatedId\":%d}", messageId, type, id), MessageEntity.class));
        return next(main);
    }

    /** The push service's broadcast for a tapped notification carrying the extra JSON. */
    private static void push(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's package and carries the package name as its
        // category.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
    }

    /** The home screen the push receiver started. */
    private static Intent fromApp() {
        Intent[] next = new Intent[1];
        // The push receiver starts the home screen from the application context, so the
        // application's queue of started screens is polled.
        Backend.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Opens a content link on the running home screen; the toast the opened screen shows. */
    private static String openLinkToast(MainActivity main, String type, long id) {
        Backend.settle(450);
        JumpUtils.getInstance().openSchemePage(main, new SchemeOpenInfo(type, String.valueOf(id)));
        Activity opened = follow(main);
        // The opened screen fails to load the missing or mismatched item. Its toast is read only
        // after the failed state shows.
        Backend.waitFor(() -> shown(opened.getWindow().getDecorView(), "加载失败，点击重试"));
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the page's script does when a picture in the content is tapped. */
    private static void bridgeClick(Activity article, String url) throws Exception {
        // The WebView's JavaScript interface is fetched by name, and onImageClick is called
        // reflectively with the picture URL, as the page's script would.
        Object bridge = shadowOf((WebView) article.findViewById(R.id.wv_content)).getJavascriptInterface("nirvanaImage");
        Method click = bridge.getClass().getMethod("onImageClick", String.class);
        // Allows the call when the interface's class is not accessible from this package.
        click.setAccessible(true);
        click.invoke(bridge, url);
        Backend.settle(50);
    }

    /**
     * Taps the preview's save button and waits for its toast. Under Robolectric FileDownloader's
     * service runs in this process and each Backend.server() builds a new one, which takes over the
     * in-process snapshot flow; it goes back to the app's side, as with the service in its own
     * process. The wait moves the looper's clock on, for FileDownloader's delayed messages.
     */
    private static void saveAndWait(Activity preview, BooleanSupplier condition) {
        // The receiver is set before the save is tapped, so the download's messages reach the
        // app's side.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        preview.findViewById(R.id.tv_save).performClick();
        Backend.waitFor(() -> {
            // Each check moves the main looper's clock on by 10 ms. A message delayed by 100 ms is
            // therefore delivered after about ten checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    /** Taps the article's content picture, saves it from the preview; the saved file. */
    private static File saveContentPicture(Activity article, long newsId) throws Exception {
        Backend.waitFor(() -> find(root(article), "相关推荐") != null);
        // Takes the first src attribute in the article's stored HTML as the picture to tap.
        Matcher m = Pattern.compile("src=\"([^\"]+)\"").matcher(Backend.server().store().news.get(newsId).content);
        assertTrue(m.find());
        String url = m.group(1);
        bridgeClick(article, url);
        Activity preview = follow(article);
        assertTrue(preview instanceof GPreviewActivity);
        String dir = ViewBitmapUtils.getSavePath(article);
        saveAndWait(preview, () -> ("已成功保存至" + dir).equals(ShadowToast.getTextOfLatestToast()));
        // The saved file is named after the URL's last path segment plus ".png", inside the app's
        // save folder.
        File saved = new File(dir, url.substring(url.lastIndexOf('/') + 1) + ".png");
        // Bytes 1 to 3 of a PNG file are the ASCII letters "PNG", which follow the signature's
        // first byte.
        assertEquals("PNG", new String(Files.readAllBytes(saved.toPath()), 1, 3, StandardCharsets.US_ASCII));
        List<Intent> told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must carry the saved file's URI, so the gallery is told about the new
        // picture.
        assertEquals(Uri.fromFile(saved), told.get(told.size() - 1).getData());
        // The next save shows the same toast text, so the old toast is cleared to keep the next
        // wait from passing at once.
        ShadowToast.reset();
        return saved;
    }
}
