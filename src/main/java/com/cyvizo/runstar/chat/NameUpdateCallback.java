package com.cyvizo.runstar.chat;

import android.text.TextUtils;

import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.im.net.NickNameCache;

class NameUpdateCallback implements NickNameCache.NickCallback {
	private final MyRoster roster;
	private final MyRosterFragment.RosterAdapter.ViewHolder holder;
	private final MyRosterFragment.RosterAdapter adapter;

	NameUpdateCallback(MyRosterFragment.RosterAdapter adapter, MyRoster roster,
			MyRosterFragment.RosterAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.roster = roster;
		this.holder = holder;
	}

	@Override
	public void onNickLoaded(String jid, String nick) {
		if (TextUtils.equals(jid, nick)) {
		}
		// The nick is stored on the roster so the comparator sorts by it. sortRosters redraws on
		// the first sort and whenever the order changes. A row reused for another friend keeps
		// its text.
		roster.setName(nick);
		if (jid.equals(holder.nameView.getTag())) {
			holder.nameView.setText(nick);
		}
		adapter.sortRosters();
	}
}
