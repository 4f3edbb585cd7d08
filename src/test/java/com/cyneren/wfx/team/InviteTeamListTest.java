/*
 * Exercises InviteTeamListActivity against the backend that Host starts. open() starts the
 * backend, sets the passport id that selects the user and builds the activity through Robolectric,
 * and close() tears it down after each test. Helpers reach each tab's pull-to-refresh list through
 * the activity's fragments. pullUp and pullDown scroll a list to one end and then drag across it
 * with synthetic touch events, so that the pull view calls its refresh listener. Assertions read
 * item counts, the adapter's page counter, the header text and the current ViewPager page.
 */
package com.cyneren.wfx.team;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.Host;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.team.inviteTeam.InviteTeamListActivity;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.shopex.comm.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The team list against the backend stand-in: u1 has 12 direct invitees (two pages), u4 none. */
@RunWith(RobolectricTestRunner.class)
public class InviteTeamListTest {
    private ActivityController<InviteTeamListActivity> controller;
    private InviteTeamListActivity activity;

    private void open(String passportId) throws Exception {
        Host.startBackend();
        // The passport id must be set before setup() runs the activity's lifecycle, because the
        // lists load for whichever user it names.
        PreferenceUtil.getInstance().setPassport_id(passportId);
        controller = Robolectric.buildActivity(InviteTeamListActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Runs the rest of the lifecycle so that the activity built by open() is torn down before
        // the next test builds another.
        controller.pause().stop().destroy();
    }

    private PullToRefreshRecyclerView list(int tab) {
        // Each list lives in its fragment's view, not in the activity's layout, so it is found
        // through getFragments().get(tab). Tab 0 holds direct invitees and tab 1 holds team
        // members.
        return (PullToRefreshRecyclerView) activity.getFragments().get(tab).getView().findViewById(R.id.recycleView);
    }

    private BaseRecyclerAdapter<?> adapter(int tab) {
        // Cast to BaseRecyclerAdapter for its getPage counter, which the tests use to tell which
        // page was loaded last.
        return (BaseRecyclerAdapter<?>) list(tab).getRefreshableView().getAdapter();
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.tv_info)).getText().toString();
    }

    private void await(Host.Condition condition) throws Exception {
        // Fails the test if the condition is still false after 30 s, instead of going on silently.
        assertTrue(Host.waitFor(condition, 30000));
    }

    /** A vertical drag over the list, as a finger makes it. */
    private void drag(PullToRefreshRecyclerView view, float fromY, float toY) {
        // Down, move and up share one down time, 50 ms apart, at x 50. The pull view fires only if
        // the list was at that end on ACTION_DOWN and the up position lies at least 48 dp from the
        // down position. At density 1 that threshold is 48 px, well under the 250 px these drags
        // cover.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private void pullUp(int tab) throws Exception {
        final RecyclerView rows = list(tab).getRefreshableView();
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // Scrolling settles through layout, so the test waits until the list cannot scroll further
        // down, which is the state the pull view records as at the bottom on ACTION_DOWN.
        await(() -> !rows.canScrollVertically(1));
        drag(list(tab), 300, 50);
    }

    private void pullDown(int tab) throws Exception {
        final RecyclerView rows = list(tab).getRefreshableView();
        rows.scrollToPosition(0);
        // The same applies at the top: the drag counts as a pull down only if the list cannot
        // scroll up when ACTION_DOWN arrives.
        await(() -> !rows.canScrollVertically(-1));
        drag(list(tab), 50, 300);
    }

    @Test
    public void pagesLoadOnPullsAndBothTabsLoadOnTabSelection() throws Exception {
        open("pp-u1");
        // Pages hold 10 rows, so u1's 12 invitees arrive as 10 and then 2, while the header
        // already shows the total of 12.
        await(() -> adapter(0).getItemCount() == 10);
        assertEquals("直接邀请(12人)", header());

        pullUp(0);
        await(() -> adapter(0).getItemCount() == 12);
        // the last page is in: a pull-up does nothing, a pull-down reloads page 0
        pullUp(0);
        // waitFor returns false when its condition never held, so this asserts that the page
        // counter stays at 2 for a second after the extra pull-up.
        assertFalse(Host.waitFor(() -> adapter(0).getPage() != 2, 1000));
        pullDown(0);
        // A pull down reloads from the start, bringing the count back to 10 and the page counter
        // to 1.
        await(() -> adapter(0).getItemCount() == 10 && adapter(0).getPage() == 1);

        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.slidingTabLayout);
        assertEquals("团队成员", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        // the whole team of u1 is 15 members, its first page 10; tab 0 reloads too
        await(() -> adapter(1).getItemCount() == 10 && adapter(1).getPage() == 1 && adapter(0).getItemCount() == 10);
    }

    @Test
    public void tappingAMemberWithATeamShowsItsMembersInTab1() throws Exception {
        open("pp-u1");
        final RecyclerView rows = list(0).getRefreshableView();
        // Waits until row 2 of the direct invitees has been bound, so that both rows tapped below
        // exist.
        await(() -> rows.findViewHolderForAdapterPosition(2) != null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.inviteTeamListViewPager);

        // m3 has no team of its own
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(0, pager.getCurrentItem());

        // m1 has two invitees
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a member who has invitees switches the pager to tab 1, loads that member's team
        // and puts the member's mobile number in the header.
        assertEquals(1, pager.getCurrentItem());
        final RecyclerView members = list(1).getRefreshableView();
        await(() -> adapter(1).getItemCount() == 2 && members.findViewHolderForAdapterPosition(0) != null);
        assertEquals("13900000001的成员", header());
        View first = members.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("13900000013", ((TextView) first.findViewById(R.id.tv_mobile)).getText().toString());
    }

    @Test
    public void anEmptyTeamShowsTheEmptyView() throws Exception {
        open("pp-u4");
        // The page counter reaches 1 even when the response has no rows, so it signals that the
        // load has finished.
        await(() -> adapter(0).getPage() == 1);
        TextView empty = (TextView) list(0).getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无内容", empty.getText().toString());
        assertEquals("直接邀请(0人)", header());
    }
}
