package com.cyvizo.runstar.activity.customer;

import android.view.View;

/**
 * A row's delete button on a report not yet handled: withdraws the report; the reply removes
 * the row at position.
 */
class CancelReportClickListener implements View.OnClickListener {
	final ReportListActivity.RepairReportAdapter adapter;
	final int position;
	final String mobile;
	final String repairId;

	CancelReportClickListener(ReportListActivity.RepairReportAdapter adapter, int position, String mobile, String repairId) {
		this.adapter = adapter;
		this.position = position;
		this.mobile = mobile;
		this.repairId = repairId;
	}

	@Override
	public void onClick(View v) {
		ReportListActivity activity = (ReportListActivity) adapter.context;
		activity.position = position;
		ReportListActivity.requestDelete(activity, mobile, repairId);
	}
}
