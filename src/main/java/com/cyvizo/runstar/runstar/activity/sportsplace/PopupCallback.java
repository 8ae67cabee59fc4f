/*
 * Menu callback for the search radius popup. Choosing an item sets the activity's radius in
 * kilometres from the item key, updates the distance display and refreshes the list.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.MorePopupMenu;

import java.util.ArrayList;

class PopupCallback implements MorePopupMenu.MenuCallback {

    final PopupClickListener outer;

    PopupCallback(PopupClickListener outer) {
        this.outer = outer;
    }

    @Override // com.cyvizo.runstar.util.MorePopupMenu.MenuCallback
    public void onItemSelected(CommonData item, int position) {
        // The key must be an integer string such as "5"; otherwise Integer.valueOf throws
        // NumberFormatException.
        outer.activity.searchRadiusKm = Integer.valueOf(item.getStrKey());
        outer.activity.showDistance();
        outer.activity.listView.refresh();
    }

    @Override // com.cyvizo.runstar.util.MorePopupMenu.MenuCallback
    public boolean isSingleChoice() {
        return false;
    }

    @Override // com.cyvizo.runstar.util.MorePopupMenu.MenuCallback
    public ArrayList<CommonData> getItems() {
        // The items are the same list the PopupClickListener was created with.
        return outer.items;
    }

}
