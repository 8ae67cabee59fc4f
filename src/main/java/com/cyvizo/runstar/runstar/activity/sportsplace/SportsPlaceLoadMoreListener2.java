/*
 * Load-more handler for the second venue list. It adds one to the activity's pageIndex and calls
 * requestPlaces; SportsPlaceRefreshListener2 resets the counter to 1.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class SportsPlaceLoadMoreListener2 implements ZrcListView.OnStartListener {
    final SportsPlaceListActivity2 activity;

    SportsPlaceLoadMoreListener2(SportsPlaceListActivity2 activity) {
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
