/*
 * On pull-to-refresh, sets the reservation screen's defaultStatus to 1 before loading its list, so
 * the load reads the reset value.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class MySportReserveRefreshListener implements ZrcListView.OnStartListener {

	final MySportReserveActivity activity;

	MySportReserveRefreshListener(MySportReserveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		this.activity.defaultStatus = 1;
		this.activity.loadReserveList();
	};
}
