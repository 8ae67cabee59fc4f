/*
 * Messages drive NewFriendFragment's list by their what code. Codes 0 and 2 redraw the adapter
 * when one exists, and code 1 shows the empty-requests message built with the fragment's title.
 * Any other code is ignored.
 */
package com.cyvizo.runstar.chat;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	private final NewFriendFragment fragment;

	UpdateHandler(NewFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			fragment.showEmptyMessage("\u8fd8\u6ca1\u6709\u53d1\u73b0\u65b0" + fragment.title, true);
			break;
		default:
			break;
		}
	}
}
