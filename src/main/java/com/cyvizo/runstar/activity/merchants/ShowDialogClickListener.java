/*
 * Opens the adapter's confirmation dialog for one row's contact. The second and third constructor
 * arguments are kept as mobile and nickName and passed to showConfirmDialog in that order.
 */
package com.cyvizo.runstar.activity.merchants;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
	final String mobile;
	final String nickName;
	final RepairListActivity.RepairAdapter adapter;
	ShowDialogClickListener(RepairListActivity.RepairAdapter repairAdapter, String mobile,
			String phoneNum) {
		super();
		this.adapter = repairAdapter;
		this.mobile = mobile;
		this.nickName = phoneNum;
	}

	@Override
	public void onClick(View v) {
		adapter.showConfirmDialog( mobile ,nickName);
	}
}
