/*
 * Tests ZrcListView's pull-to-refresh and load-more with a ZrcHeaderView and ZrcFooterView
 * attached, counting each start listener's calls. setUp lays out a three-row list at 480 by 2000,
 * so every row fits and the list's end is on screen; layout also idles the main looper so posted
 * work runs. The cases cover a refresh started in code and ended by success or failure, a pull
 * past the header's release point, and load-more that starts only after it is enabled and once per
 * page.
 */
package com.cyvizo.runstar.view.listview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZrcListViewTest {
    /**
     * Counts calls to onStart; one instance listens for refresh starts and the other for load-more
     * starts.
     */
    static class Counter implements ZrcListView.OnStartListener {
        int calls;

        @Override
        public void onStart() {
            calls++;
        }
    }

    ZrcListView list;
    ZrcHeaderView header;
    ZrcFooterView footer;
    Counter refresh = new Counter();
    Counter loadMore = new Counter();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ZrcListView(activity);
        header = new ZrcHeaderView(activity);
        footer = new ZrcFooterView(activity);
        list.setHeadable(header);
        list.setFootable(footer);
        list.setOnRefreshStartListener(refresh);
        list.setOnLoadMoreStartListener(loadMore);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c"}));
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 2000));
        layout();
    }

    /**
     * Measures and lays out at 480 by 2000, then idles the main looper so work posted during
     * layout, such as a load-more start when the end is shown, runs before the assertions.
     */
    private void layout() {
        list.measure(480 | 0x40000000, 2000 | 0x40000000);
        list.layout(0, 0, 480, 2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshCallsItsListenerAndGoesBackToIdleWhenTold() {
        // refresh() calls the listener at once and opens the header to its full content height.
        list.refresh();
        assertEquals(1, refresh.calls);
        assertTrue(list.isRefreshing());
        assertEquals(header.getContentHeight(), header.getVisibleHeight());

        // setRefreshSuccess ends refreshing and shows the success text; the header reaches idle
        // and zero height only after a delay, hence the one-second idle below.
        list.setRefreshSuccess();
        assertFalse(list.isRefreshing());
        assertEquals("刷新成功", header.getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ZrcHeaderView.STATE_IDLE, header.getState());
        assertEquals(0, header.getVisibleHeight());

        list.refresh();
        // The failure message passed in becomes the header text.
        list.setRefreshFail("网络错误");
        assertEquals("网络错误", header.getText());
    }

    @Test
    public void pullPastTheHeaderAndReleaseRefreshes() {
        long t = SystemClock.uptimeMillis();
        // Finger travel of twice the header height plus 40 pixels, in 20-pixel moves starting at y
        // 120, must carry the header into its release state.
        int pull = header.getContentHeight() * 2 + 40;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 100 + pull; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals(ZrcHeaderView.STATE_RELEASE, header.getState());
        // Lifting in the release state starts the refresh, calling the listener once.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 999, MotionEvent.ACTION_UP, 100, 100 + pull, 0));
        assertEquals(1, refresh.calls);
        assertTrue(list.isRefreshing());
    }

    @Test
    public void endOfListLoadsMoreOnlyWhileEnabledAndOncePerPage() {
        // Load-more is off until the caller enables it.
        assertEquals(0, loadMore.calls);

        // startLoadMore enables loading; the listener runs during the next layout, when the end of
        // the three-row list is visible.
        list.startLoadMore();
        layout();
        assertEquals(1, loadMore.calls);
        assertTrue(list.isLoadingMore());
        assertEquals(ZrcFooterView.STATE_LOADING, footer.getState());

        // While the page loads, the end of the list asks for nothing more.
        layout();
        // invalidateViews and a fresh layout show the end again, yet the count stays 1 while the
        // page is loading.
        list.invalidateViews();
        layout();
        assertEquals(1, loadMore.calls);

        // setLoadMoreSuccess ends the page, so the next layout with the end visible starts a
        // second load.
        list.setLoadMoreSuccess();
        list.invalidateViews();
        layout();
        assertEquals(2, loadMore.calls);

        // stopLoadMore hides the footer and turns loading off, so later layouts add no calls.
        list.stopLoadMore();
        assertEquals(ZrcFooterView.STATE_HIDDEN, footer.getState());
        list.invalidateViews();
        layout();
        assertEquals(2, loadMore.calls);
    }
}
