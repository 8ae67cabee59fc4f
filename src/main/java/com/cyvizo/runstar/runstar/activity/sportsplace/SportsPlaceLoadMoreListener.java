/*
 * Load-more handler for the venue list. It adds one to the activity's pageIndex and calls
 * requestPlaces; SportsPlaceRefreshListener resets the counter to 1.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class SportsPlaceLoadMoreListener implements ZrcListView.OnStartListener {
    final SportsPlaceListActivity activity;

    SportsPlaceLoadMoreListener(SportsPlaceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        /**
         * 加载更多
         */
        activity.pageIndex++;
        activity.requestPlaces();
    }
}
