/*
 * Load-more handler for the comment list. When the list view starts loading, it adds one to the
 * activity's shared page counter and requests comments again.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class CommentListLoadMoreListener implements ZrcListView.OnStartListener {
    final SportPlaceCommentListActivity activity;

    CommentListLoadMoreListener(SportPlaceCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        /**
         * 加载更多
         */
        activity.page++;
        activity.requestComments();
    }
}
