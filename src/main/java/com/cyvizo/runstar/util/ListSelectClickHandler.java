package com.cyvizo.runstar.util;

import android.content.Context;

import com.cyvizo.runstar.bean.CommonData;

import java.util.ArrayList;

/**
 * Picking an entry dials that entry's number (its string value). Multiple choice is used because isSingleChoice
 * returns false.
 */
final class ListSelectClickHandler implements MorePopupMenu.MenuCallback {
    final Context context;
    final ArrayList items;

    ListSelectClickHandler(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public void onItemSelected(CommonData item, int position) {
        String to=item.getStrValue();
        AppUtils.dialPhone(context, to);
    }

    public ArrayList<CommonData> getItems() {
        return items;
    }

    public boolean isSingleChoice() {
        return false;
    }

}
