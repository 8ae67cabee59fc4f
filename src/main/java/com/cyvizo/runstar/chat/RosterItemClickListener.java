/*
 * Opens a chat with the tapped friend. The position indexes the fragment's adapter, and
 * ActivityNavigator builds the intent from that MyRoster. The chat starts with request code 1,
 * which onActivityResult leaves alone.
 */
package com.cyvizo.runstar.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.util.ActivityNavigator;

class RosterItemClickListener implements AdapterView.OnItemClickListener {
	private final MyRosterFragment fragment;

	RosterItemClickListener(MyRosterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		MyRoster roster = (MyRoster) fragment.adapter.getItem(arg2);
		Intent intent = ActivityNavigator
				.createRosterChatIntent(
						fragment.getActivity(), roster);
		fragment.startActivityForResult(intent, 1);
	}
}
