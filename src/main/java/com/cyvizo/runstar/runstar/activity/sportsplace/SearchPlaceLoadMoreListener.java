/*
 * Load-more handler for the place search list. It adds one to the activity's pageIndex and calls
 * requestPois; SearchPlaceRefreshListener resets the same counter to 0.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class SearchPlaceLoadMoreListener implements ZrcListView.OnStartListener {
    final BdMapSearchPlaceActivity activity;

    SearchPlaceLoadMoreListener(BdMapSearchPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        /**
         * 加载更多
         */
        activity.pageIndex++;
        activity.requestPois();
    }
}
