/*
 * Refresh handler for the venue list. It sets pageIndex to 1, the counter
 * SportsPlaceLoadMoreListener increments, and then calls requestPlaces.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class SportsPlaceRefreshListener implements ZrcListView.OnStartListener {
    final SportsPlaceListActivity activity;

    SportsPlaceRefreshListener(SportsPlaceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        //刷新
        activity.pageIndex = 1;
        activity.requestPlaces();
    }
}
