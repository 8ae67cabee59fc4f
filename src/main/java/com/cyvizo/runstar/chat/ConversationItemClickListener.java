/*
 * On a tap in the conversation list, hides the row's status view, marks the sender's messages read
 * in the database and in the fragment's unread collection, refreshes the main screen's badge, and
 * then opens the chat for that message.
 */
package com.cyvizo.runstar.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.runstar.activity.RunstarMainActivity;
import com.cyvizo.runstar.util.ActivityNavigator;

/**
 * Opens the chat of a tapped conversation and clears its unread mark.
 */
class ConversationItemClickListener implements AdapterView.OnItemClickListener {

	private final MessageFragment fragment;

	ConversationItemClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row view's tag must be the adapter's ChatViewHolder; any other tag throws
		// ClassCastException here.
		MessageFragment.ChatMessageAdapter.ChatViewHolder holder =
				(MessageFragment.ChatMessageAdapter.ChatViewHolder) view.getTag();
		holder.statusView.setVisibility(View.GONE);

		ChatMsg msg = (ChatMsg) fragment.chatAdapter.getItem(position);
		String from = msg.getFrom();

		// Mark as read
		fragment.msgDao.markMessagesRead(from);
		fragment.unreadFrom.remove(from);
		// The sender is removed before updateBadge, so the collection passed to the badge no
		// longer counts this conversation.
		if (fragment.getActivity() instanceof RunstarMainActivity) // the badge is the main screen's
			((RunstarMainActivity) fragment.getActivity()).updateBadge(2, fragment.unreadFrom);

		Intent intent = ActivityNavigator.createChatIntent(fragment.getActivity(), msg);
		fragment.startActivity(intent);
	}
}
