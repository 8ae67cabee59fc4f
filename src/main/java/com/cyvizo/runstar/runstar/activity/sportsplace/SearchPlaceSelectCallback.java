/*
 * Popup menu callback for the distance choice on the place search screen. It offers the count
 * options from MenuProvider. When the user picks one, it stores the chosen radius, updates the
 * distance label and triggers a list refresh.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.MorePopupMenu;

import java.util.ArrayList;

class SearchPlaceSelectCallback implements MorePopupMenu.MenuCallback {
    final BdMapSearchPlaceActivity activity;

    SearchPlaceSelectCallback(BdMapSearchPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(CommonData commonData, int position) {
        // The item's string key must parse as an integer; for example, "5" gives a radiusKm of 5.
        // Any other text throws NumberFormatException.
        activity.radiusKm = Integer.valueOf(commonData.getStrKey());
        activity.updateDistanceText();
        activity.listView.refresh();
    }

    @Override
    public boolean isSingleChoice() {
        return false;
    }

    @Override
    public ArrayList<CommonData> getItems() {
        return MenuProvider.getCountOptions();
    }
}
