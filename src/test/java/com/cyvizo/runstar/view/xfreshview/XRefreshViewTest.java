/*
 * Builds an XRefreshView around one 480x400 child in an activity 800 pixels high, with
 * pull-to-load on and a listener that counts refresh and load-more calls. drag replays a whole
 * touch gesture. The test checks that one downward drag refreshes and that an upward drag loads
 * more only when no load is pending and loading is not marked complete.
 */
package com.cyvizo.runstar.view.xfreshview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XRefreshViewTest {
    /**
     * The refreshes and loads fields are counters that only the listener below increases.
     */
    XRefreshView view;
    int refreshes;
    int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new XRefreshView(activity, null);
        view.addView(new View(activity), new LinearLayout.LayoutParams(480, 400));
        // The view is built in code rather than inflated, so no inflater makes this call and the
        // test makes it directly.
        view.onFinishInflate();
        // Every load-more assertion below depends on this being on.
        view.setPullLoadEnable(true);
        view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loads++;
            }
        });
        activity.setContentView(view, new FrameLayout.LayoutParams(480, 800));
    }

    /**
     * Sends DOWN at fromY, then a MOVE every 20 px with time advancing 1 ms per pixel, then UP.
     * For example, drag(500, 100) moves through 480, 460 and on to 100, which is 20 moves. A move
     * lands exactly on toY only when the distance is a multiple of 20.
     */
    private void drag(int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int step = toY > fromY ? 20 : -20;
        for (int y = fromY + step; step > 0 ? y <= toY : y >= toY; y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(y - fromY), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The UP comes 999 ms after the DOWN, which is later than any MOVE here, because the
        // longest drag takes 400 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 999, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullingDownRefreshesAndPullingUpLoadsUntilComplete() {
        // This is a 400 px downward pull from 100 to 500.
        drag(100, 500);
        assertEquals(1, refreshes);
        assertTrue(view.isRefreshing());
        view.stopRefresh();
        assertFalse(view.isRefreshing());

        drag(500, 100);
        assertEquals(1, loads);
        // A load is still pending, so a second upward drag must not call onLoadMore again.
        drag(500, 100);
        assertEquals(1, loads);
        view.stopLoadMore();
        drag(500, 100);
        assertEquals(2, loads);

        // Once loading is marked complete, further upward drags load nothing.
        view.setLoadComplete(true);
        drag(500, 100);
        assertEquals(2, loads);
    }
}
