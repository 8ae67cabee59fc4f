/*
 * Supplies the action menu for a post in the followed-posts list and routes the chosen entry back
 * to the list's activity, using the note id and mobile number captured when the callback was
 * built.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.MorePopupMenu;

import java.util.ArrayList;

class AttBlogActionCallback implements MorePopupMenu.MenuCallback {

    final MyAttBlogListActivity.BlogListAdapter adapter;
    final String noteId;
    final String mobile;

    AttBlogActionCallback(MyAttBlogListActivity.BlogListAdapter adapter, String noteId, String mobile) {
        this.adapter = adapter;
        this.noteId = noteId;
        this.mobile = mobile;
    }

    @Override
    public void onItemSelected(CommonData data, int itemIndex) {
        // Only indices 1 and 2 act; any other selection, index 0 included, is ignored.
        if (itemIndex == 1) {
            adapter.activity.submitAction(noteId);
        }
        if (itemIndex == 2) {
            AppUtils.copyToClipboard(adapter.activity, mobile);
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
