/*
 * Reloads the followed-posts list from its first page when the list view starts a pull-to-refresh.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class AttBlogRefreshListener implements ZrcListView.OnStartListener {

    final MyAttBlogListActivity activity;

    AttBlogRefreshListener(MyAttBlogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Resetting to page 1 first makes loadList fetch the first page.
        activity.curPage = 1;
        activity.loadList();
    }
}
