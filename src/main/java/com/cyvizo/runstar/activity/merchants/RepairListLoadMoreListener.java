/*
 * Loads the next page of repairs when the list asks for more.
 */
package com.cyvizo.runstar.activity.merchants;

import com.cyvizo.runstar.view.CustomListView;

class RepairListLoadMoreListener implements CustomListView.OnLoadListener {
	final RepairListActivity activity;

	RepairListLoadMoreListener(RepairListActivity repairListActivity) {
		super();
		this.activity = repairListActivity;
	}

	@Override
	public void onLoad() {
		// The page counter must go up before loadData, because loadData requests whatever curPage
		// holds.
		activity.curPage++;
		activity.loadData();
	}
}
