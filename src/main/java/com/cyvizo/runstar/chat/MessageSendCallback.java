/*
 * Nickname-lookup callback for a friend row: when a nickname arrives it sets the row's add button
 * text, saves the nickname in the fragment's session, stores the sender-to-nickname pair through a
 * new ChatMessageDao and logs the nickname.
 */
package com.cyvizo.runstar.chat;

import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.net.NickNameCache;
import com.cyvizo.runstar.util.LogUtil;

class MessageSendCallback implements NickNameCache.NickCallback {

		private final MessageFragment.FriendAdapter.FriendViewHolder viewHolder;
		private final String text;
	    final MessageFragment.FriendAdapter outerHolder;

		MessageSendCallback(MessageFragment.FriendAdapter holder, MessageFragment.FriendAdapter.FriendViewHolder vh, String text) {
			this.outerHolder = holder;
			this.viewHolder = vh;
			this.text = text;
		}

		@Override
		public void onNickLoaded(String from, String nickName) {
			// The button receives the text given at construction, not the loaded nickname.
			viewHolder.addButton.setText(text);

			outerHolder.fragment.contextHelper.getSession().saveNickname(nickName);

			// Persist nickname
			final ChatMessageDao dao = new ChatMessageDao(outerHolder.fragment.getActivity());
			dao.saveUser(from, nickName);
			LogUtil.logError(MessageFragment.TAG, "--------------------------" + nickName);
		}
	}
