/*
 * Reloads the repair list from its first page on pull-to-refresh.
 */
package com.cyvizo.runstar.activity.merchants;

import com.cyvizo.runstar.view.CustomListView;

class RepairListRefreshListener implements CustomListView.OnRefreshListener {
	final RepairListActivity activity;

	RepairListRefreshListener(RepairListActivity repairListActivity) {
		super();
		this.activity = repairListActivity;
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 first makes loadData fetch fresh data rather than the next page.
		activity.curPage = 1;
		activity.loadData();
	}
}
