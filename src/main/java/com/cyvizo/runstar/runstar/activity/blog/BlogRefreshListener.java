/*
 * Reloads the user's posts from the first page when the list view starts a pull-to-refresh.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class BlogRefreshListener implements ZrcListView.OnStartListener {

    final MyBlogActivity activity;

    BlogRefreshListener(MyBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Reset before loadBlogs, which sends curPage.
        activity.curPage = 1;
        activity.loadBlogs();
    }
}
