/*
 * Dialog button listener that holds its DeleteFriendClickListener owner; a button press runs no
 * code in onClick.
 */
package com.cyvizo.runstar.activity.user;

import android.content.DialogInterface;

class ParentDialogClickListener implements DialogInterface.OnClickListener {

		ParentDialogClickListener(DeleteFriendClickListener parent) {
			owner = parent;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}

		final DeleteFriendClickListener owner;
	}
