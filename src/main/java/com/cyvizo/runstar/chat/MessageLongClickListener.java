/*
 * Long-press handler for a friend row: it asks the adapter's fragment to show friend options for
 * the JSON and row position captured at bind time.
 */
package com.cyvizo.runstar.chat;

import android.view.View;

import org.json.JSONObject;

class MessageLongClickListener implements View.OnLongClickListener {
    final MessageFragment.FriendAdapter outerHolder;
	private final JSONObject json;
	private final int position;

	MessageLongClickListener(MessageFragment.FriendAdapter holder,JSONObject json, int position) {
		this.outerHolder=holder;
		this.json = json;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		outerHolder.fragment.showFriendOptions(json, position);
		// Returning false leaves the long press unconsumed, so the view may still report a click
		// on release.
		return false;
	}
}
