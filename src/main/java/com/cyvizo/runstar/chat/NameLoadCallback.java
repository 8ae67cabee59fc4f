package com.cyvizo.runstar.chat;

import com.cyvizo.runstar.im.net.NickNameCache;
import com.cyvizo.runstar.util.DataUtils;

class NameLoadCallback implements NickNameCache.NickCallback {

	private final NewFriendFragment.RequestAdapter adapter;

	private final NewFriendFragment.RequestAdapter.ViewHolder holder;

	NameLoadCallback(NewFriendFragment.RequestAdapter adapter,
			NewFriendFragment.RequestAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onNickLoaded(String jid, String nick) {
		// The nick is masked the same way as the jid placeholder that getView sets.
		// A row reused for another contact no longer shows this jid's placeholder.
		if (!holder.nameView.getText().toString().equals(DataUtils.maskPhoneNumber(jid).toString())) {
			return;
		}
		holder.nameView.setText(DataUtils.maskPhoneNumber(nick));
	}
}
