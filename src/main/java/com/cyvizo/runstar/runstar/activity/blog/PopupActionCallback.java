/*
 * Supplies the delete/copy menu and acts on the chosen item: position 1 passes the stored target
 * to the activity's deleteReply, and position 2 copies the stored message to the clipboard.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.MorePopupMenu;

import java.util.ArrayList;

class PopupActionCallback implements MorePopupMenu.MenuCallback {

    final BlogDetailActivity activity;
    final String target;
    final String message;

    PopupActionCallback(BlogDetailActivity activity, String target, String message) {
        this.activity = activity;
        this.target = target;
        this.message = message;
    }

    @Override
    public void onItemSelected(CommonData item, int position) {
        // Any other position, including 0, does nothing.
        if (position == 1) {
            activity.deleteReply(target);
        }
        if (position == 2) {
            AppUtils.copyToClipboard(activity, message);
        }
    }

    @Override
    public ArrayList<CommonData> getItems() {
        return MenuProvider.getDeleteCopyMenus();
    }

    @Override
    public boolean isSingleChoice() {
        return false;
    }
}
