/*
 * Click handler for a contact row: it builds a MyRoster from the jid and name captured when the
 * row was bound and opens a chat with it through the adapter's fragment.
 */
package com.cyvizo.runstar.chat;

import android.view.View;

import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.util.ActivityNavigator;

/** Click handler for roster/contact items → opens chat */
class RosterClickListener implements View.OnClickListener {

	private final String jid;
    private final String name;
    final MessageFragment.FriendAdapter outerHolder;
	RosterClickListener(MessageFragment.FriendAdapter holder,String jid, String name) {
		this.outerHolder=holder;
		this.jid = jid;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		// Only jid and name are set on the fresh roster; no other roster field is filled here.
		MyRoster roster = new MyRoster();
		roster.setJid(jid);
		roster.setName(name);
		outerHolder.fragment.startActivity(ActivityNavigator.createRosterChatIntent(outerHolder.fragment.getActivity(), roster));
	}
}
