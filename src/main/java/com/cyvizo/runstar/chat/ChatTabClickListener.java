/*
 * Routes clicks from the message fragment's header views by view id: the two text tabs switch the
 * pager to page 0 or 1, one row opens the new-friends list, and the title's right button opens the
 * chat main screen. Clicks from any other id do nothing.
 */
package com.cyvizo.runstar.chat;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.user.NewFriListActivity;
import com.cyvizo.runstar.bean.TitleBarEntity;

/** Tab click: message tab, contact tab, new-friends row, the title's right button (chat home) */
class ChatTabClickListener implements View.OnClickListener {

	private final MessageFragment fragment;

	ChatTabClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_1:
				fragment.pager.setCurrentItem(0);
				break;
			case R.id.txt_2:
				fragment.pager.setCurrentItem(1);
				break;
			case R.id.ray0:
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), NewFriListActivity.class);
				intent.putExtra("TB", new TitleBarEntity("新的朋友", "", -1));
				fragment.startActivityForResult(intent, 1);
				// The new-friend marker leaves the fragment's unread collection as soon as the
				// list is launched, before that screen returns its result.
				fragment.unreadFrom.remove("new_fri_flag");
				break;
			case R.id.btn_right:
				fragment.startActivity(new Intent(fragment.getActivity(), ChatMainActivity.class));
				break;
		}
	}
}
