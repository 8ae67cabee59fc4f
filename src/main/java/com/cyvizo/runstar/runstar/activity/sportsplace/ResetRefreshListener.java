/*
 * Pull-down refresh listener for the POI search list. It resets the shared page index and runs the
 * search again, the reverse of LoadMoreListener.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class ResetRefreshListener implements ZrcListView.OnStartListener {

    final BdMapWebPoiSearchActivity activity;

    ResetRefreshListener(BdMapWebPoiSearchActivity activity) {

        this.activity = activity;
    }

    // Restarts the search from the first page.
    @Override
    public void onStart() {
        // Page indexes start at 0.
        activity.pageIndex = 0;
        activity.searchPois();
    }

}
