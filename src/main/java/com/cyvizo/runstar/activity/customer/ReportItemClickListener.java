/*
 * Holds a row's phone number and name, and on a tap hands both to the adapter's showConfirmDialog,
 * which owns the dialog.
 */
package com.cyvizo.runstar.activity.customer;

import android.view.View;

/**
 * A row's person: asks whether to call that number.
 */
class ReportItemClickListener implements View.OnClickListener {
	final ReportListActivity.RepairReportAdapter adapter;
	final String tel;
	final String name;

	ReportItemClickListener(ReportListActivity.RepairReportAdapter adapter, String tel, String name) {
		this.adapter = adapter;
		this.tel = tel;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		adapter.showConfirmDialog(tel, name);
	}
}
