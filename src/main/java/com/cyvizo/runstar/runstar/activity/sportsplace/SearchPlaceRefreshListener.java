/*
 * Refresh handler for the place search list. It sets pageIndex back to 0, the counter the
 * load-more handler increments, and calls requestPois again.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class SearchPlaceRefreshListener implements ZrcListView.OnStartListener {
    final BdMapSearchPlaceActivity activity;

    SearchPlaceRefreshListener(BdMapSearchPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.pageIndex = 0;
        activity.requestPois();
    }
}
