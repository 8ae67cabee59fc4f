/*
 * Pull-up load listener for the POI search list: each start moves the activity's shared page index
 * forward by one and runs the search again.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class LoadMoreListener implements ZrcListView.OnStartListener {

    final BdMapWebPoiSearchActivity activity;

    LoadMoreListener(BdMapWebPoiSearchActivity activity) {

        this.activity = activity;
    }

    // Searches the next page.
    @Override
    public void onStart() {
        activity.pageIndex++;
        activity.searchPois();
    }

}
