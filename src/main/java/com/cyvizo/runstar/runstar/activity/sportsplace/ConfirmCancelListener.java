/*
 * Confirm button of the cancel-order dialog: shows a submitting message first, then asks the
 * activity to cancel the parent listener's order id.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {

	final CancelOrderClickListener parent;

	ConfirmCancelListener(CancelOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.activity.showMessage("提交中...");
		parent.owner.activity.cancelReserve(parent.orderId);
	}
}
