/*
 * Swipes rows of a DelSlideListView left with synthetic touch events and checks that only a row
 * the SwipeItemHandler marks deletable scrolls open, by the 120-pixel width of its second child.
 * The delete listener is counted as the row opens, and closeSlide scrolls the row back to 0.
 */
package com.cyvizo.runstar.view.deletelistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelSlideListViewTest {

    /**
     * Two rows, each a 100-pixel-high horizontal layout with a 480-wide text followed by a
     * 120-wide one; the open scroll distance is expected to equal that second width.
     */
    static class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(480, 100));
            row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(120, 100));
            return row;
        }
    }

    /**
     * Sends a down at x 400, moves left in 20-pixel steps to 200, then an up there, all at the
     * given y; move times run from 120 to 300 ms after the down, so the gesture reads as one
     * steady drag.
     */
    private static void swipeLeft(DelSlideListView list, int y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 380; x >= 200; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 200, y, 0));
    }

    @Test
    public void swipingADeletableRowOpensItsButtonAndCloseSlideShutsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DelSlideListView list = new DelSlideListView(activity);
        list.setAdapter(new Rows());
        final int[] opened = {0};
        list.setDeleteListioner(new DeleteListener() {
            @Override
            public void onDelete() {
                opened[0]++;
            }
        });
        list.setSingleTapUpListenner(new SwipeItemHandler() {
            @Override
            public boolean isDeletable(int position) {
                return position == 0;
            }

            @Override
            public void bind(Object item) {
            }
        });
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        // Measure and layout at 480 by 800 place both 100-pixel rows, so touches can find them by
        // y.
        list.measure(480 | 0x40000000, 800 | 0x40000000);
        list.layout(0, 0, 480, 800);

        // y 150 falls in the second row, which isDeletable rejects, so its scroll stays 0.
        swipeLeft(list, 150);
        assertEquals(0, list.getChildAt(1).getScrollX());

        // y 50 falls in row 0, which may open; its scroll is expected to be the 120-pixel width
        // right after the up.
        swipeLeft(list, 50);
        assertEquals(120, list.getChildAt(0).getScrollX());
        assertEquals(1, opened[0]);

        list.closeSlide();
        assertEquals(0, list.getChildAt(0).getScrollX());
    }
}
