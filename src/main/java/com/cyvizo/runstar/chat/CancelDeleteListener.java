/*
 * Listener passed with the cancel label to the delete-friend confirm dialog; clicking it sets the
 * fragment's selectedPosition back to -1.
 */
package com.cyvizo.runstar.chat;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	private final FriendDeleteCallback parent;

	CancelDeleteListener(FriendDeleteCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.selectedPosition = -1;
	}
}
