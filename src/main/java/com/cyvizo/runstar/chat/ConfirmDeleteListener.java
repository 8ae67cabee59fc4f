/*
 * Confirm button of the delete-friend dialog: it stores the row's position in the fragment's
 * selectedPosition, then asks the fragment to delete the friend held as JSON.
 */
package com.cyvizo.runstar.chat;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	private final FriendDeleteCallback parent;

	ConfirmDeleteListener(FriendDeleteCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.selectedPosition = parent.position;
		parent.fragment.deleteFriend(parent.json);
	}
}
