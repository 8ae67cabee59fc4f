/*
 * List start handler for the POI search screen. It adds one to the activity's pageIndex and calls
 * requestPois, so each trigger asks for the next page.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class PoiSearchRefreshListener implements ZrcListView.OnStartListener {
    final BdMapPoiSearchActivity activity;

    PoiSearchRefreshListener(BdMapPoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.pageIndex++;
        activity.requestPois();
    }
}
