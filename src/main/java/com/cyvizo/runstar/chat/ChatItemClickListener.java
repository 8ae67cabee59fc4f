package com.cyvizo.runstar.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.util.ActivityNavigator;

/**
 * Opens a chat from a row holding a ChatMsg. MyRosterFragment's rows hold MyRoster entries, so the
 * roster list uses RosterItemClickListener instead.
 */
class ChatItemClickListener implements AdapterView.OnItemClickListener {
	final MyRosterFragment fragment;

	ChatItemClickListener(MyRosterFragment chatContactsPanelFragment) {
		fragment = chatContactsPanelFragment;
	}

	/**
	 * 点击每一项好友列表，进入聊天界面
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		ChatMsg chatMsg = (ChatMsg) fragment.adapter.getItem(arg2);
		Intent intent = ActivityNavigator.createChatIntent(
				fragment.getActivity(), chatMsg);
		// Request code 1 is ignored by MyRosterFragment.onActivityResult.
		fragment.startActivityForResult(intent, 1);
	}
}
