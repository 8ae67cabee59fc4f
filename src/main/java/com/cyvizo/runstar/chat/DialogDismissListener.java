/*
 * Cancel button of the delete confirmation dialog: it only closes the dialog and leaves the roster
 * and list unchanged.
 */
package com.cyvizo.runstar.chat;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	private final RosterLongClickListener parent;

	DialogDismissListener(RosterLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
