/*
 * Tests the search screen reached from the main tabs: per-kind result counts, the keyword history,
 * and blank or unmatched keywords. Each test opens MainActivity, clicks a tab and its search
 * entry, and follows to SearchActivity. Helpers read the result pages by the ViewPager's switcher
 * tags and read the history from its tag views. Expected counts are computed from the same Store
 * with matches(), so the assertions follow the data and not fixed numbers. The @Before method
 * resets static state so that no test depends on the one before it.
 */
package com.dorrerio.nirvana.car.search;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.uis.activities.activity.MechanismHomeActivity;
import com.dorrerio.nirvana.car.uis.activities.homepage.SearchActivity;
import com.dorrerio.nirvana.car.utils.SearchDBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 26, search with history: entered from the news, video and live tabs, against the stand-in.
 * Result tabs: 资讯 视频 直播 会议 机构 (SearchTypeEnum order).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * The header word for each result tab, indexed by tab position.
     */
    private static final String[] KINDS = {"新闻", "视频", "直播", "活动", "用户"};
    private Store store;

    @Before
    public void start() {
        // The shared store that matches() counts against.
        store = Backend.server().store();
        // butterknife's click debouncer is static: a test that ended right after a click leaves it shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The history database outlives a test in this JVM; each test starts from none.
        SearchDBUtils.getInstance().deleteHistory(AppContent.getInstance().getSelfId());
    }

    @Test
    public void searchFromTheVideoTabCountsEachKind_keepsTheKeywordAndATagSearchesAgain_andClearingEmptiesIt() {
        // Entered from tab 1, the result pager opens on its tab 1.
        SearchActivity search = open(1, "视频", R.id.tv_search);
        assertEquals("暂无搜索历史", shownTip(search));

        search("赛", search);
        assertEquals(1, pager(search).getCurrentItem());
        // Visits tabs 1 to 4 and then returns to 0, checking each count header.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            tabStrip(search).getChildAt(i).performClick();
            assertHeader(search, i, "赛");
        }
        ((View) page(search, 4).getView().findViewById(R.id.tv_name).getParent()).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(MechanismHomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3L, opened.getLongExtra("value_1", 0));
        search("新能源", search);
        assertHeader(search, 0, "新能源");

        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // Clearing the field brings the history back, newest first.
        assertTags(search, "新能源", "赛");
        // Tapping the second tag searches it again and moves it to the front.
        tagsView(search).getChildAt(1).performClick();
        assertEquals("赛", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertHeader(search, 0, "赛");
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        assertTags(search, "赛", "新能源");

        search.findViewById(R.id.img_delete).performClick();
        Backend.waitFor(() -> "暂无搜索历史".equals(shownTip(search)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        search("试驾", search);
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        assertTags(search, "试驾");
        // checkedPerformClick also checks that the view can be clicked as a user would click it.
        shadowOf((View) search.findViewById(R.id.img_delete)).checkedPerformClick();
        Backend.waitFor(() -> "暂无搜索历史".equals(shownTip(search)));
    }

    @Test
    public void theHistoryKeepsTheLatest30NewestFirst_andASearchAgainMovesItToTheFront() {
        long self = AppContent.getInstance().getSelfId();
        // Thirty saved words fill the history, and the screen lists them newest first.
        for (int i = 1; i <= 30; i++) {
            SearchDBUtils.getInstance().saveHistory(self, "词" + i);
        }
        SearchActivity search = open(3, "直播预告", R.id.tv_search_key);
        List<String> expected = new ArrayList<>();
        for (int i = 30; i >= 1; i--) {
            expected.add("词" + i);
        }
        assertTags(search, expected.toArray(new String[0]));

        // A 31st search pushes out the oldest word, 词1, so 30 remain.
        search("词31", search);
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        expected.add(0, "词31");
        expected.remove("词1");
        assertTags(search, expected.toArray(new String[0]));

        // Moving index 20 to the front is mirrored by remove(20) and add(0, …). With 词31 first,
        // index 20 holds 词11.
        tagsView(search).getChildAt(20).performClick();
        Backend.settle(200);
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        expected.add(0, expected.remove(20));
        assertTags(search, expected.toArray(new String[0]));
    }

    @Test
    public void eachEntryOpensOnItsOwnTab_aBlankKeywordIsRefused_andNoMatchCountsZero() {
        SearchActivity news = open(0, "图文", R.id.tv_search);
        // An empty field and a spaces-only keyword both show the toast and create no result
        // fragment.
        news.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search("   ", news);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, news.getSupportFragmentManager().findFragmentByTag("result"));
        assertEquals("暂无搜索历史", shownTip(news));

        search("无此内容xyz", news);
        // A keyword with no match keeps the pager on tab 0 and shows a zero count.
        assertEquals(0, pager(news).getCurrentItem());
        assertEquals("涅槃为您找到相关新闻约0个", header(news, 0));

        SearchActivity live = open(3, "直播预告", R.id.tv_search_key);
        search("论坛", live);
        // Entered from the live tab, the pager opens on tab 2.
        assertEquals(2, pager(live).getCurrentItem());
        assertHeader(live, 2, "论坛");
    }

    // ---------------------------------------------------------------- helpers

    /** MainActivity, its tab `index` (fragment tag = tab title), then the search entry there. */
    private static SearchActivity open(int index, String tabTitle, int entryId) {
        // Grants the permissions up front so the checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(index).performClick();
        // The tab fragments are tagged with their titles.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tabTitle);
        tab.getView().findViewById(entryId).performClick();
        SearchActivity search = (SearchActivity) Backend.follow(main);
        // Waits until the state tip is hidden or no longer starts with the loading text.
        Backend.waitFor(() -> shownTip(search) == null || !shownTip(search).startsWith("加载"));
        return search;
    }

    private static void search(String key, SearchActivity search) {
        ((EditText) search.findViewById(R.id.et_search)).setText(key);
        search.findViewById(R.id.tv_search).performClick();
        // settle(100) lets the result fragment replace the history before the caller reads it.
        Backend.settle(100);
    }

    /** Waits for the tab's count header to show the stand-in's number of matches for the key. */
    private void assertHeader(SearchActivity search, int tab, String key) {
        // Example: tab 0 with key 新能源 gives 涅槃为您找到相关新闻约N个, where N comes from matches(0, key).
        String expected = "涅槃为您找到相关" + KINDS[tab] + "约" + matches(tab, key) + "个";
        Backend.waitFor(() -> expected.equals(header(search, tab)));
    }

    private long matches(int tab, String key) {
        Store s = store;
        switch (tab) {
            case 0:
                // Counts news whose title contains the key.
                return s.news.values().stream().filter(n -> n.title.contains(key)).count();
            case 1:
                return s.videos.values().stream().filter(v -> v.title.contains(key)).count();
            case 2:
                // Counts only approved lives whose title or guests contain the key. Activities
                // match on title or address, and every index from 4 up falls through to publishers
                // by name.
                return s.lives.values().stream().filter(l -> l.approved && (l.title.contains(key) || l.guests.contains(key))).count();
            case 3:
                return s.activities.values().stream().filter(a -> a.title.contains(key) || a.address.contains(key)).count();
            default:
                return s.publishers.values().stream().filter(p -> p.name.contains(key)).count();
        }
    }

    private static Fragment page(SearchActivity search, int tab) {
        Fragment result = search.getSupportFragmentManager().findFragmentByTag("result");
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, and these
        // pages live in the result fragment's child manager.
        return result.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pre_pager + ":" + tab);
    }

    private static String header(SearchActivity search, int tab) {
        Fragment page = page(search, tab);
        // Returns null while the page or its view does not exist yet, so waitFor keeps polling.
        View number = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.tv_number);
        return number == null ? null : ((TextView) number).getText().toString();
    }

    private static ViewPager pager(Activity search) {
        return search.findViewById(R.id.pre_pager);
    }

    private static ViewGroup tabStrip(Activity search) {
        // The tab layout's first child is the strip that holds one view per tab.
        return (ViewGroup) ((ViewGroup) search.findViewById(R.id.pre_tab_layout)).getChildAt(0);
    }

    private static ViewGroup tagsView(Activity search) {
        return search.findViewById(R.id.cfl_tags);
    }

    /** Waits for the shown history to list these tags, in this order. */
    private static void assertTags(SearchActivity search, String... expected) {
        try {
            Backend.waitFor(() -> list(expected).equals(tags(search)));
        } catch (AssertionError timedOut) {
            // On timeout, compares once more with assertEquals so the failure shows both lists.
            assertEquals(list(expected), tags(search));
        }
    }

    /** The history's tags while it is shown, else null. */
    private static List<String> tags(SearchActivity search) {
        // Returning null while the history is hidden makes assertTags wait until it is shown
        // again.
        if (!search.getSupportFragmentManager().findFragmentByTag("history").isVisible()) {
            return null;
        }
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < tagsView(search).getChildCount(); i++) {
            tags.add(((TextView) tagsView(search).getChildAt(i)).getText().toString());
        }
        return tags;
    }

    /** The history's state text while it is shown, else null. */
    private static String shownTip(Activity search) {
        TextView tip = search.findViewById(R.id.pre_state_tip);
        // Returns null when the tip is hidden, which open() treats as loading being finished.
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : null;
    }

    private static List<String> list(String... items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }
}
