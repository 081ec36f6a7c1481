/*
 * Drives the app's screens under Robolectric and checks that following a publisher and collecting,
 * liking and sharing content both change what the screen shows and are recorded for the user in
 * the server's Store. Each test starts with newUser(0), opens a screen for a content id, waits for
 * its text, taps, and then reads the Store through sync. The screen-driving helpers are imported
 * from PayJobsTest. The local fans helper recomputes a publisher's follower count the way the
 * screens show it. The local share helper drives the share dialog from the button to the chosen
 * platform.
 */
package com.dorrerio.nirvana.car.social;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.uis.activities.activity.ActivityDetailsActivity;
import com.dorrerio.nirvana.car.uis.activities.activity.MechanismHomeActivity;
import com.dorrerio.nirvana.car.uis.activities.news.ImageNewsActivity;
import com.dorrerio.nirvana.car.uis.activities.news.VideoNewsActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyFollowActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyMvActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import static com.dorrerio.nirvana.car.pay.PayJobsTest.find;
import static com.dorrerio.nirvana.car.pay.PayJobsTest.newUser;
import static com.dorrerio.nirvana.car.pay.PayJobsTest.open;
import static com.dorrerio.nirvana.car.pay.PayJobsTest.pass;
import static com.dorrerio.nirvana.car.pay.PayJobsTest.plays;
import static com.dorrerio.nirvana.car.pay.PayJobsTest.sync;
import static com.dorrerio.nirvana.car.pay.PayJobsTest.tap;
import static com.dorrerio.nirvana.car.pay.PayJobsTest.tapRow;
import static com.dorrerio.nirvana.car.pay.PayJobsTest.text;
import static com.dorrerio.nirvana.car.pay.PayJobsTest.until;
import static com.dorrerio.nirvana.car.pay.PayJobsTest.waitText;
import static com.dorrerio.nirvana.car.pay.PayJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 10: an organisation's home page, follow, collect, like and share (jobs 27-31), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * A publisher's shown fan count is its seeded baseFans plus one for each user whose follows
     * contain its id. For example, baseFans 10 and two following users give 12. The count is taken
     * before a follow so that the expected value after the follow is this plus one.
     */
    private static long fans(long publishId) {
        return sync(() -> {
            Store s = Backend.server().store();
            long n = s.publishers.get(publishId).baseFans;
            for (Store.User u : s.users.values()) {
                n += u.follows.contains(publishId) ? 1 : 0;
            }
            return n;
        });
    }

    /**
     * Opens the share dialog from the given button and picks one platform, or the cancel button.
     * The dialog must be showing after the first tap and closed after the second, so every choice,
     * including cancel, has to dismiss it.
     */
    private static void share(Activity from, int button, int platform) {
        tap(from, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the most recent dialog. If the tap opened none, this check fails
        // instead of tapping into an earlier dialog.
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(platform));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void job27_anOrganisationsHomeShowsItsArticlesVideosEventsAndLives() {
        newUser(0);
        // Video 2 belongs to the publisher checked below as id 1. Its avatar is the way into the
        // publisher's home page.
        Activity video = open(VideoDetailsActivity.class, 2);
        waitText(video, R.id.tv_publish_name, "汽车之声");
        tap(video, R.id.img_publish_avatar);
        Activity home = Backend.follow(video);
        assertEquals(MechanismHomeActivity.class, home.getClass());
        waitText(home, R.id.tv_publish, "汽车之声");
        // The fans label must match the count recomputed from the Store at this moment.
        assertEquals(String.valueOf(fans(1)), text(home, R.id.tv_fans));
        Store s = Backend.server().store();
        // The content count is the publisher's news plus its videos. Events and lives on the pager
        // are not counted in it.
        long works = sync(() -> s.news.values().stream().filter(n -> n.publishId == 1).count()
                + s.videos.values().stream().filter(v -> v.publishId == 1).count());
        assertEquals(String.valueOf(works), text(home, R.id.tv_content));
        assertEquals("+关注", text(home, R.id.tv_attention));
        ViewPager pager = home.findViewById(R.id.pre_pager);
        String[] shown = {"车市半年回顾：销量与趋势", "保养入门：机油怎么选", "豪华品牌新车试驾日", "新车发布会直播"};
        // Page i is selected before shown[i] is awaited, so each title is looked for in its own
        // page. The order of the array follows the pager's page order.
        for (int i = 0; i < shown.length; i++) {
            pager.setCurrentItem(i);
            String title = shown[i];
            until(() -> find(pager, title) != null);
        }
    }

    @Test
    public void job28_followAndUnfollowAnOrganisationOnItsHomePage() {
        Store.User user = newUser(0);
        Activity news = open(ImageNewsActivity.class, 9);
        waitText(news, R.id.tv_publish_name, "城市车友会");
        tap(news, R.id.tv_publish_name);
        // Article 9's publisher name leads to publisher 4's home. The fan count is read only once
        // that page shows the name.
        Activity home = Backend.follow(news);
        waitText(home, R.id.tv_publish, "城市车友会");
        long before = fans(4);
        tap(home, R.id.tv_attention);
        waitText(home, R.id.tv_attention, "已关注");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Following adds exactly one fan and unfollowing takes it back off. Both are checked
        // against the count taken before the first tap, on screen and in the user's follows.
        assertEquals(String.valueOf(before + 1), text(home, R.id.tv_fans));
        assertTrue(sync(() -> user.follows.contains(4L)));
        tap(home, R.id.tv_attention);
        waitText(home, R.id.tv_attention, "+关注");
        assertEquals(String.valueOf(before), text(home, R.id.tv_fans));
        assertFalse(sync(() -> user.follows.contains(4L)));
    }

    @Test
    public void job29_collectAnArticleAndAVideo() {
        Store.User user = newUser(0);
        Activity news = open(ImageNewsActivity.class, 2);
        // The article screen is ready once its title appears inside the scroll view. The collect
        // icon has no count, so only its selected state is checked.
        until(() -> find(news.findViewById(R.id.nsv), "全新中型SUV正式上市，售价区间公布") != null);
        tap(news, R.id.img_collect);
        until(() -> news.findViewById(R.id.img_collect).isSelected());
        assertTrue(sync(() -> user.collectNews.contains(2L)));

        Activity video = open(VideoDetailsActivity.class, 5);
        waitText(video, R.id.tv_name, "试驾体验：城市通勤电动车");
        // The baseline is read from the label, so the test does not depend on the seeded count. A
        // label of 12 must become 13 after collecting and 12 again after the second tap.
        long count = Long.parseLong(text(video, R.id.tv_collect));
        tap(video, R.id.fl_collect);
        waitText(video, R.id.tv_collect, String.valueOf(count + 1));
        assertTrue(video.findViewById(R.id.fl_collect).isSelected());
        assertTrue(sync(() -> user.collectVideos.contains(5L)));
        tap(video, R.id.fl_collect);
        waitText(video, R.id.tv_collect, String.valueOf(count));
        assertFalse(sync(() -> user.collectVideos.contains(5L)));
    }

    @Test
    public void job30_likeAnArticleAndAVideo() {
        Store.User user = newUser(0);
        Activity news = open(ImageNewsActivity.class, 5);
        until(() -> find(news.findViewById(R.id.nsv), "电池衰减怎么看？三个指标帮你判断") != null);
        tap(news, R.id.img_thumb);
        until(() -> news.findViewById(R.id.img_thumb).isSelected());
        assertTrue(sync(() -> user.likeNews.contains(5L)));

        Activity video = open(VideoDetailsActivity.class, 1);
        waitText(video, R.id.tv_name, "保养入门：机油怎么选");
        // Only one like is made here. The label must rise by one and the user's likeVideos must
        // hold video 1.
        long count = Long.parseLong(text(video, R.id.tv_thumb));
        tap(video, R.id.fl_thumb);
        waitText(video, R.id.tv_thumb, String.valueOf(count + 1));
        assertTrue(sync(() -> user.likeVideos.contains(1L)));
    }

    @Test
    public void job31_aShareCompletesIsRecordedAndUnlocksAShareToWatchVideo() {
        Store.User user = newUser(0);
        VideoDetailsActivity video = open(VideoDetailsActivity.class, 3);
        // Video 3 shows the share-to-watch tip until it is shared. The test waits for the tip, so
        // the check after sharing sees it go from visible to gone.
        until(() -> video.findViewById(R.id.fl_bought_tip).getVisibility() == View.VISIBLE);
        // Read before sharing, so the check after playback can expect exactly one more share.
        long shares = sync(() -> Backend.server().store().videos.get(3L).shareNo);
        share(video, R.id.fl_share, R.id.share_wechat);
        until(() -> video.findViewById(R.id.fl_bought_tip).getVisibility() == View.GONE);
        plays(video);
        assertEquals(shares + 1, (long) sync(() -> Backend.server().store().videos.get(3L).shareNo));
        assertTrue(sync(() -> user.shareUnlocked.contains(3L)));
        assertEquals(20L, (long) sync(() -> user.points));
    }

    @Test
    public void sharingAnArticleAndAnEventToTheOtherPlatforms_cancelRecordsNothing_aFailedReportIsQuiet() {
        newUser(0);
        Store s = Backend.server().store();
        Activity news = open(ImageNewsActivity.class, 4);
        until(() -> find(news.findViewById(R.id.nsv), "充电桩建设提速，城市快充网络覆盖更广") != null);
        long newsShares = sync(() -> s.news.get(4L).shareNo);
        // Cancel first, then Weibo. Waiting for exactly one more share shows that the cancel added
        // nothing.
        share(news, R.id.img_share, R.id.share_btn_cancel);
        share(news, R.id.img_share, R.id.share_sinaweibo);
        until(() -> sync(() -> s.news.get(4L).shareNo) == newsShares + 1);

        Activity event = open(ActivityDetailsActivity.class, 3);
        waitText(event, R.id.tv_ensure, "在线报名");
        long eventShares = sync(() -> s.activities.get(3L).shareNo);
        share(event, R.id.pre_v_right, R.id.share_wechatmoments);
        until(() -> sync(() -> s.activities.get(3L).shareNo) == eventShares + 1);

        // with no network the report fails quietly: it reaches no global error hook (on a phone: a crash)
        Activity videoNews = open(VideoNewsActivity.class, 6);
        // The video news screen is opened and loaded before the base URL is switched, so its own
        // loading still reaches the server.
        until(() -> videoNews.findViewById(R.id.fl_share) != null);
        List<Throwable> crashes = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected here instead of thrown. The list
        // must stay empty, showing that each failed report was handled by its own subscriber.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // Requests made after this line go to port 1 on the loopback address, so each share report
        // fails to connect.
        System.setProperty("nirvana.baseUrl", "http://127.0.0.1:1/api/");
        try {
            share(news, R.id.img_share, R.id.share_wechat);
            share(event, R.id.pre_v_right, R.id.share_wechat);
            share(videoNews, R.id.fl_share, R.id.share_wechat);
            pass(1000);
        } finally {
            System.setProperty("nirvana.baseUrl", Backend.server().baseUrl());
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(new ArrayList<>(), crashes);
        // The count is still the one from the Weibo share, so none of the three failed shares was
        // recorded.
        assertEquals(newsShares + 1, (long) sync(() -> s.news.get(4L).shareNo));
    }

    @Test
    public void fromMyVideosEachShareIsRecordedForTheVideoOfItsRow() {
        Store.User user = newUser(0);
        Store s = Backend.server().store();
        long[] shares = sync(() -> {
            // Each purchase ends a day after the server's now, so both videos are current and
            // listed on the My videos screen.
            user.purchases.put(2L, s.now() + Store.DAY);
            user.purchases.put(5L, s.now() + Store.DAY);
            return new long[]{s.videos.get(2L).shareNo, s.videos.get(5L).shareNo};
        });
        View root = Robolectric.buildActivity(MyMvActivity.class).setup().get().getWindow().getDecorView();
        for (String title : new String[]{"新车评测：紧凑型SUV横评", "试驾体验：城市通勤电动车"}) {
            until(() -> find(root, title) != null);
            View row = find(root, title);
            // Climbs from the title to the RecyclerView's child, so that tv_share is the share
            // button of that video's row and not another row's.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            tap(row.findViewById(R.id.tv_share));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));
        }
        // Waits on the second video's count, then checks the first directly. Each must have risen
        // by exactly one from its own baseline.
        until(() -> sync(() -> s.videos.get(5L).shareNo) == shares[1] + 1);
        assertEquals(shares[0] + 1, (long) sync(() -> s.videos.get(2L).shareNo));
    }

    @Test
    public void followFromNewsVideoAndMyFollowScreens_withTheFanCountWhereShown() {
        Store.User user = newUser(0);
        Activity news = open(ImageNewsActivity.class, 4);
        // On these screens the follow label reads "+ 关注" with a space, unlike "+关注" on the
        // publisher home.
        waitText(news, R.id.tv_publish_follow, "+ 关注");
        long fans = fans(2);
        tap(news, R.id.tv_publish_follow);
        waitText(news, R.id.tv_publish_follow, "已关注");
        // Article 4's publisher is id 2. The image article shows the count as "已有N人关注" and the
        // video screens show it as "粉丝数：N", so the two formats are checked separately.
        assertEquals("已有" + (fans + 1) + "人关注", text(news, R.id.tv_publish_fans));

        Activity videoNews = open(VideoNewsActivity.class, 6);
        // Video news 6 has the same publisher, so it already shows the follow just made.
        // Unfollowing there brings the count back to the value taken before.
        waitText(videoNews, R.id.tv_publish_follow, "已关注");
        tap(videoNews, R.id.tv_publish_follow);
        waitText(videoNews, R.id.tv_publish_follow, "+ 关注");
        assertEquals("粉丝数：" + fans, text(videoNews, R.id.tv_publish_fans));
        assertFalse(sync(() -> user.follows.contains(2L)));

        Activity video = open(VideoDetailsActivity.class, 6);
        waitText(video, R.id.tv_publish_follow, "+ 关注");
        tap(video, R.id.tv_publish_follow);
        waitText(video, R.id.tv_publish_follow, "已关注");
        // Video 6 is publisher 3's. After the follow the label must equal fans(3) recomputed from
        // the Store.
        assertEquals("粉丝数：" + fans(3), text(video, R.id.tv_publish_fans));

        Activity mine = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        until(() -> find(mine.getWindow().getDecorView(), "赛道时间") != null);
        // The My follows list shows publisher 3's name. Tapping its followed label unfollows it,
        // so the list shows "+关注" and the user's follows lose 3.
        tap(find(mine.getWindow().getDecorView(), "已关注"));
        until(() -> find(mine.getWindow().getDecorView(), "+关注") != null);
        assertFalse(sync(() -> user.follows.contains(3L)));
    }

    @Test
    public void aLoggedOutReaderWhoTapsFollowOrLikeIsAskedToLogIn() {
        newUser(0);
        // newUser logs a user in; clearing the saved login afterwards makes the screens act as
        // logged out.
        DataSharedPreferences.clearLoginInfo();
        Activity news = open(ImageNewsActivity.class, 1);
        waitText(news, R.id.tv_publish_follow, "+ 关注");
        tap(news, R.id.tv_publish_follow);
        waitToast("请先登录");
        // The follow label is unchanged after the login prompt.
        assertEquals("+ 关注", text(news, R.id.tv_publish_follow));
        // Clears the toast record so the second waitToast must match a new toast, not the one from
        // the follow tap.
        ShadowToast.reset();
        tap(news, R.id.img_thumb);
        waitToast("请先登录");
        assertFalse(news.findViewById(R.id.img_thumb).isSelected());
    }
}
