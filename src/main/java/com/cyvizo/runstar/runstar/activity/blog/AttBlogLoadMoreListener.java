/*
 * Advances the followed-posts list by one page when the list view starts loading more.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class AttBlogLoadMoreListener implements ZrcListView.OnStartListener {

    final MyAttBlogListActivity activity;

    AttBlogLoadMoreListener(MyAttBlogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The page must change before loadList, which reads curPage.
        activity.curPage ++;
        activity.loadList();
    }
}
