/*
 * Fetches the next page of the user's posts when the list view starts loading more.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class BlogLoadMoreListener implements ZrcListView.OnStartListener {

    final MyBlogActivity activity;

    BlogLoadMoreListener(MyBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Increment first, since loadBlogs sends curPage.
        activity.curPage ++;
        activity.loadBlogs();
    }
}
