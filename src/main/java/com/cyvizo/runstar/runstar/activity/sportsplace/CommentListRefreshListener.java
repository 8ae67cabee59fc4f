/*
 * Pull-to-refresh handler for the comment list. It resets the shared page counter to 1, the same
 * counter the load-more handler increments, and then requests comments.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class CommentListRefreshListener implements ZrcListView.OnStartListener {
    final SportPlaceCommentListActivity activity;

    CommentListRefreshListener(SportPlaceCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        //刷新
        activity.page = 1;
        activity.requestComments();
    }
}
