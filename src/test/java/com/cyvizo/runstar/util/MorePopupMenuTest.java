/*
 * Shows a MorePopupMenu anchored to a view and checks that clicking a row passes the callback both
 * that row's CommonData and its key parsed as an int, and that the popup is then dismissed. The
 * callback also supplies the items, so the adapter's count follows getItems.
 */
package com.cyvizo.runstar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvizo.runstar.bean.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MorePopupMenuTest {

    @Test
    public void pickingARowHandsTheItemAndItsKeyToTheCallbackAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView anchor = new TextView(activity);
        // The anchor becomes the activity's content, so it is attached to a window before the
        // popup is shown against it.
        activity.setContentView(anchor, new FrameLayout.LayoutParams(100, 100));
        final ArrayList<CommonData> items = new ArrayList<CommonData>();
        items.add(new CommonData("1", "1公里"));
        items.add(new CommonData("5", "5公里"));
        // A two-slot array lets the anonymous callback store the item and key for the assertions
        // to read afterwards.
        final Object[] picked = new Object[2];
        MorePopupMenu menu = new MorePopupMenu(activity);
        menu.setMenuCallback(new MorePopupMenu.MenuCallback() {
            @Override
            public void onItemSelected(CommonData item, int key) {
                picked[0] = item;
                picked[1] = key;
            }

            @Override
            public ArrayList<CommonData> getItems() {
                return items;
            }

            @Override
            public boolean isSingleChoice() {
                return false;
            }
        });

        // show returns the PopupWindow, whose content view the test reads as the ListView that
        // holds the rows.
        PopupWindow popup = menu.show(anchor, 60);
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second row, so its key 5 is expected as the int argument and its
        // CommonData as the same object, checked by identity.
        list.performItemClick(null, 1, 1);

        assertSame(items.get(1), picked[0]);
        assertEquals(5, picked[1]);
        assertFalse(popup.isShowing());
    }
}
