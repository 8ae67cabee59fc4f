/*
 * Supplies the photo menu for the profile editor's popup and acts on the choice. Index 1 starts
 * photo capture and index 2 opens the image selector with 1 as its argument; any other index does
 * nothing.
 */
package com.cyvizo.runstar.activity.user;

import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.MorePopupMenu;

import java.util.ArrayList;

class MyInfoEditOptionsCallback implements MorePopupMenu.MenuCallback {
    private final MyInfoEditActivity activity;

    MyInfoEditOptionsCallback(MyInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(CommonData data, int index) {
        switch (index) {
            case 1:
                activity.takePhoto();
                break;
            case 2:
                ActivityNavigator.openImageSelector(activity, 1);
                break;
        }
    }

    @Override
    public ArrayList<CommonData> getItems() {
        return MenuProvider.getPhotoMenus();
    }

    @Override
    public boolean isSingleChoice() {
        // Returning false marks the menu as not single-choice.
        return false;
    }
}
