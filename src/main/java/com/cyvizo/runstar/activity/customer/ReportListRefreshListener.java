package com.cyvizo.runstar.activity.customer;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

/**
 * Pull to refresh: reloads the list from its first page.
 */
class ReportListRefreshListener implements ZrcListView.OnStartListener {
	final ReportListActivity activity;

	ReportListRefreshListener(ReportListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.pageIndex = 1;
		activity.requestList();
	}
}
