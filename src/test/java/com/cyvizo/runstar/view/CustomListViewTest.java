/*
 * Drives CustomListView's scroll-idle handler directly and counts load-more calls: going idle
 * above the end loads nothing, going idle at the end loads once even when repeated, and
 * finishLoadMore allows the next load.
 */
package com.cyvizo.runstar.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomListViewTest {

    @Test
    public void stoppingAtTheEndAndOnlyThereLoadsMoreOnceUntilTheLoadFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomListView list = new CustomListView(activity);
        final int[] loads = {0};
        list.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loads[0]++;
            }
        });
        String[] rows = new String[100];
        java.util.Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        // Measuring and laying out by hand at 480 by 800 makes the list create its rows, so its
        // visible positions are real before any scroll state is sent.
        layout(list);

        // The list follows its own scrolling, so stopping above the end loads nothing.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads[0]);

        // A selection past the last of the 100 rows, followed by a layout, brings the list to its
        // end for the next idle event.
        list.setSelection(101);
        layout(list);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second idle at the end adds no call while the first load is still unfinished.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);

        // finishLoadMore clears the busy state; the list is still at its end, so the next idle
        // loads again.
        list.finishLoadMore();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }

    /**
     * Measures and lays out at a fixed 480 by 800, so each pass gives the same visible range.
     */
    private static void layout(CustomListView list) {
        list.measure(480 | 0x40000000, 800 | 0x40000000);
        list.layout(0, 0, 480, 800);
    }
}
