/*
 * Opens the detail screen for one repair row; each row gets its own listener that holds the row's
 * repairID and hands it to RepairListActivity.openRepairDetail.
 */
package com.cyvizo.runstar.activity.merchants;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
	final String repairId;
	final RepairListActivity.RepairAdapter adapter;

	DetailClickListener(RepairListActivity.RepairAdapter repairAdapter, String repairID) {
		super();
		this.adapter = repairAdapter;
		this.repairId = repairID;
	}

	@Override
	public void onClick(View v) {
		RepairListActivity.openRepairDetail(adapter.activity,repairId);
	}
}
