/*
 * Handles the delete button of the confirmation dialog built by RosterLongClickListener. It asks
 * the core service to remove the roster entry by its jid, then drops the matching row from the
 * fragment's adapter.
 */
package com.cyvizo.runstar.chat;

import android.content.DialogInterface;

import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final RosterLongClickListener parent;
	private final MyRoster roster;

	DeleteConfirmListener(RosterLongClickListener parent, MyRoster roster) {
		this.parent = parent;
		this.roster = roster;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CoreServiceLauncher.removeRoster(parent.fragment.getActivity(),
				roster.getJid());
		parent.fragment.adapter.removeRoster(roster);
	}
}
