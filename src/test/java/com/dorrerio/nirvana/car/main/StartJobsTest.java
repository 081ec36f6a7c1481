/*
 * Drives the app's launch flow under Robolectric. Each test starts LoadingActivity, or
 * MainActivity directly, with the Backend server running. It waits on the UI through
 * Backend.waitFor and uses Backend.follow to get the activity that a screen started. The private
 * helpers build the launcher intent and search the view tree for visible text, so assertions wait
 * for content instead of a fixed delay. One test turns off the ad flag in the server's store and
 * turns it back on in a finally block, so the flag is restored even when an assertion fails.
 */
package com.dorrerio.nirvana.car.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.uis.activities.LoadingActivity;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.uis.activities.news.ImageNewsActivity;
import com.leo.afbaselibrary.widgets.TabStripView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the splash (with and without the server's ad), the deep link, and back on the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * setup() takes LoadingActivity through create, start and resume with the given intent and
     * returns the live instance.
     */
    private static Activity launch(Intent intent) {
        return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string. A view that is
     * INVISIBLE or GONE cuts off its whole subtree, so text inside a hidden container counts as
     * not shown. Only each view's own visibility flag is checked, not whether it is scrolled into
     * sight.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Polls from the window's decor view until the text appears; Backend.waitFor decides how long
     * to wait and how to fail.
     */
    private static void waitShows(Activity activity, String text) {
        Backend.waitFor(() -> shows(activity.getWindow().getDecorView(), text));
    }

    @Test
    public void theSplashShowsTheServersAdThenHandsOverToMainActivityWithTheFirstTabsNews() {
        Backend.server();
        Activity splash = launch(launcher());
        ImageView ad = splash.findViewById(R.id.img_ad);
        TextView skip = splash.findViewById(R.id.tv_skip);
        // The ad arrives asynchronously, so the test waits for the view to become visible before
        // checking that an image was actually set on it.
        Backend.waitFor(() -> ad.getVisibility() == View.VISIBLE);
        assertNotNull(ad.getDrawable());
        // The pattern takes any single digit from 1 to 3 before the label, so the check passes
        // whichever second of the countdown it happens to read.
        Backend.waitFor(() -> skip.getText().toString().matches("[1-3] 跳过"));
        Activity main = Backend.follow(splash);
        // The splash must finish itself and not stay in the back stack under MainActivity.
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class, main.getClass());
        // Reads the title of news id 1 from the same store the server serves, so the check follows
        // the data and not a fixed string.
        waitShows(main, Backend.server().store().news.get(1L).title);
    }

    @Test
    public void withoutAnAdTheSplashShowsNoneAndHandsOver() {
        // With the flag off, the splash must hide both the ad image and the skip text and still
        // hand over to MainActivity.
        Backend.server().store().ad.put("useable", false);
        try {
            Activity splash = launch(launcher());
            Activity main = Backend.follow(splash);
            assertEquals(View.GONE, splash.findViewById(R.id.img_ad).getVisibility());
            assertEquals(View.GONE, splash.findViewById(R.id.tv_skip).getVisibility());
            assertEquals(MainActivity.class, main.getClass());
        } finally {
            Backend.server().store().ad.put("useable", true);
        }
    }

    @Test
    public void theDeepLinkOpensThatArticle() {
        Backend.server();
        // Granted before, so MainActivity asks for nothing and opens only the article.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The URI query carries the target type and id; the id 7 must reach the article screen as
        // the long extra value_1.
        Activity splash = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("nirvana://com.dorrerio.nirvana.car/openResources?type=NEWSARTICLE&targetId=7")));
        Activity main = Backend.follow(splash);
        // Two hops: the splash forwards the link to MainActivity, which then starts the article
        // screen.
        Activity article = Backend.follow(main);
        assertEquals(ImageNewsActivity.class, article.getClass());
        assertEquals(7L, article.getIntent().getLongExtra("value_1", 0));
        waitShows(article, Backend.server().store().news.get(7L).title);
    }

    @Test
    public void backOnAnotherTabReturnsToTheFirst_andTwiceOnTheFirstExits() {
        Backend.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabStripView tabs = main.findViewById(R.id.tabBar);
        // Clicks the tab strip's fourth child (index 3). settle(300) lets the fragment switch
        // finish before the selection is read.
        tabs.getChildAt(3).performClick();
        Backend.settle(300);
        assertEquals(3, tabs.getCurrentSelectedTab());

        // On a tab other than the first, back switches to tab 0 and does not finish the activity.
        // The tab fragments are looked up by their titles: the first tab's fragment is shown and
        // the tab-3 fragment is hidden.
        main.onBackPressed();
        assertEquals(0, tabs.getCurrentSelectedTab());
        assertFalse(((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("图文").isHidden());
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("直播预告").isHidden());
        assertFalse(main.isFinishing());

        // On the first tab, one back press only shows the exit toast, and a second press finishes
        // the activity.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
