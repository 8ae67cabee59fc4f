/*
 * Builds a BottomControlPanel with three menus and checks that clicking the third child reports
 * index 2 to the listener, leaves only that tab's text selected, and keeps its new-item tip
 * hidden. Children are reached by index, so setMenus is expected to add one child per menu, in
 * order.
 */
package com.cyvizo.runstar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.NavMenuData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BottomControlPanelTest {

    @Test
    public void tappingATabSelectsItAloneAndReportsItsIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The null AttributeSet means no XML attributes; the tabs come only from setMenus.
        BottomControlPanel panel = new BottomControlPanel(activity, null);
        ArrayList<NavMenuData> menus = new ArrayList<NavMenuData>();
        menus.add(new NavMenuData("活动", 0));
        menus.add(new NavMenuData("报修", 0));
        menus.add(new NavMenuData("消息", 0));
        panel.setMenus(menus);
        // Starts at -1 so that a missing callback cannot pass as index 0.
        final int[] selected = {-1};
        panel.setBottomCallback(new BottomControlPanel.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                selected[0] = index;
            }
        });

        panel.getChildAt(2).performClick();

        assertEquals(2, selected[0]);
        assertFalse(panel.getChildAt(0).findViewById(R.id.text).isSelected());
        assertTrue(panel.getChildAt(2).findViewById(R.id.text).isSelected());
        assertEquals(View.GONE, panel.getChildAt(2).findViewById(R.id.tv_new_tip).getVisibility());
    }
}
