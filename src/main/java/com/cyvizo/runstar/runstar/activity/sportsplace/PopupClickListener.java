/*
 * Shows the radius popup menu anchored to the clicked view, with a PopupCallback that reads this
 * listener's items and activity.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

import com.cyvizo.runstar.util.MorePopupMenu;

import java.util.ArrayList;

class PopupClickListener implements View.OnClickListener {

    final BdMapWebPoiSearchActivity activity;
    final ArrayList items;

    PopupClickListener(BdMapWebPoiSearchActivity activity, ArrayList items) {

        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        MorePopupMenu popMenu = new MorePopupMenu(activity);
        popMenu.setMenuCallback(new PopupCallback(this));
        // The shown window is stored in the activity's popupWindow field.
        activity.popupWindow = popMenu.show(v, 60);
    }

}
