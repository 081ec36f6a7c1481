/*
 * Drives IntegralDetailActivity's paged point list in Robolectric against the pointLog of the
 * logged-in Store user. One test opens it from MyIntegralActivity and pages 20 rows at a time down
 * to the end footer. Another shows that a refresh failing on a bad token keeps the rows already
 * shown, and a third shows the empty state for a fresh account. rows() counts the adapter items
 * minus the single footer, so positions at or past rows() point at that footer.
 */
package com.dorrerio.nirvana.car.user;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.uis.activities.user.IntegralDetailActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyIntegralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Issue 4: the point details (IntegralDetailActivity) page through the server's records. */
@RunWith(RobolectricTestRunner.class)
public class IntegralDetailJobsTest {
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.pre_recycler_view);
    }

    /** Rows shown, without the load-more footer. */
    private static int rows(Activity activity) {
        // This relies on the footer always being counted, so an empty list gives 0, as the
        // empty-state test asserts.
        return list(activity).getAdapter().getItemCount() - 1;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Logs in as the given mobile before building the screen, so the list shown is that user's
     * point log.
     */
    private static Activity details(String mobile) {
        Backend.login(mobile);
        return Robolectric.buildActivity(IntegralDetailActivity.class).setup().get();
    }

    @Test
    public void pointDetailsOpenFromMyPointsAndPageToTheLastPage() {
        Backend.login("13800000001");
        List<Store.PointRecord> log = Backend.server().store().users.get(1L).pointLog;
        Activity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        points.findViewById(R.id.tv_more_detail).performClick();
        Activity details = Backend.follow(points);
        // The first page holds 20 rows, and row 0 must match the first record of the log.
        Backend.waitFor(() -> rows(details) == 20);
        View first = list(details).getChildAt(0);
        assertEquals(log.get(0).title, text(first, R.id.tv_title));
        // The sign comes from the record type: "ADD" gives "+", and any other type gives "-".
        assertEquals(("ADD".equals(log.get(0).type) ? "+" : "-") + log.get(0).content, text(first, R.id.tv_content));

        // 20 a page: scrolling to the end loads the next one until the last (the seed user has 45 records).
        for (int page = 2; rows(details) < log.size(); page++) {
            int expected = Math.min(log.size(), page * 20);
            list(details).scrollToPosition(rows(details));
            Backend.waitFor(() -> rows(details) == expected);
        }
        // One more scroll past the last page, then 500 ms of settling, shows that no further rows
        // arrive and that the footer switches to its end text.
        list(details).scrollToPosition(rows(details));
        Backend.settle(500);
        assertEquals(log.size(), rows(details));
        View footer = list(details).getLayoutManager().findViewByPosition(rows(details));
        assertEquals("没有更多了", ((TextView) ((ViewGroup) footer).getChildAt(0)).getText().toString());
    }

    @Test
    public void aFailedRefreshKeepsTheRowsItHad() {
        Activity details = details("13800000001");
        Backend.waitFor(() -> rows(details) == 20);
        // Replaces the saved token with one the server does not know, so the refresh request is
        // refused.
        DataSharedPreferences.saveToken("expired");
        SwipeRefreshLayout refresh = details.findViewById(R.id.pre_refresh);
        pullDown(refresh);
        Backend.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, rows(details));
        assertFalse(refresh.isRefreshing());
        assertEquals(View.GONE, details.findViewById(R.id.pre_state_tip).getVisibility());
    }

    @Test
    public void anEmptyListShowsTheEmptyState() {
        // A random "139" mobile with 8 more digits (10000000 to 99999998) makes a fresh account
        // that has no point records.
        Activity details = details("139" + (10000000 + (int) (Math.random() * 89999999)));
        TextView tip = details.findViewById(R.id.pre_state_tip);
        Backend.waitFor(() -> "暂无数据".equals(tip.getText().toString()));
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(0, rows(details));
    }

    /** What pulling the list down ends in: the spinner shows and the refresh layout's listener runs. */
    public static void pullDown(SwipeRefreshLayout refresh) {
        // Sets the spinner first, then calls the listener held in SwipeRefreshLayout's private
        // field mListener through reflection, because a swipe gesture is not simulated.
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }
}
