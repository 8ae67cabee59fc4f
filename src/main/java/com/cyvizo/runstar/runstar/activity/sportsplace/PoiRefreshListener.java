/*
 * On pull-to-refresh, resets the search screen's pageIndex to 0 before requesting places, so the
 * request starts again from that page.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class PoiRefreshListener implements ZrcListView.OnStartListener {

	final BdMapPoiSearchActivity activity;

	PoiRefreshListener(BdMapPoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.pageIndex = 0;
		activity.requestPois();
	}

}
