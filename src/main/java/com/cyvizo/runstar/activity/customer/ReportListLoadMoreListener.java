/*
 * Increments the activity's pageIndex before requestList, so the request reads the next page
 * number; the refresh listener resets it to 1 instead.
 */
package com.cyvizo.runstar.activity.customer;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

/**
 * Load more: asks for the next page.
 */
class ReportListLoadMoreListener implements ZrcListView.OnStartListener {
	final ReportListActivity activity;

	ReportListLoadMoreListener(ReportListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.pageIndex++;
		activity.requestList();
	}
}
