package com.cyvizo.runstar.chat;

import android.view.View;

import com.cyvizo.runstar.im.entity.ChatMsg;

/** Passes the tapped row's message to the adapter's listener, if one is set. */
class MessageClickListener implements View.OnClickListener {
    final MessageFragment.ChatMessageAdapter holder;
	MessageClickListener(MessageFragment.ChatMessageAdapter holder) {
		this.holder=holder;
	}

	@Override
	public void onClick(View v) {
		// Expects the clicked view's tag to be the row's ChatMsg; another type throws
		// ClassCastException.
		ChatMsg msg = (ChatMsg) v.getTag();
		if (holder.deleteListener != null) {
			holder.deleteListener.bind(msg);
		}
	}
}
