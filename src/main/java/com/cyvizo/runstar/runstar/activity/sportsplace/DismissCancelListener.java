/*
 * Second button of the cancel-order dialog. Clicking it does nothing, so the order stays as it
 * was.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnClickListener {

	final CancelOrderClickListener parent;

	DismissCancelListener(CancelOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
