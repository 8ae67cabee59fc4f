/*
 * Popup-menu callback for one friend row: it carries the fragment, the row position and the friend
 * JSON, supplies the delete-friend menu items, and on menu index 1 shows a confirm dialog whose
 * confirm and cancel listeners read those fields back through this object.
 */
package com.cyvizo.runstar.chat;

import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.MorePopupMenu;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Callback for friend deletion popup menu.
 */
class FriendDeleteCallback implements MorePopupMenu.MenuCallback {
	final MessageFragment fragment;
	final int position;
	final JSONObject json;

	FriendDeleteCallback(MessageFragment fragment, int position, JSONObject json) {
		this.fragment = fragment;
		this.position = position;
		this.json = json;
	}

	@Override
	public void onItemSelected(CommonData item, int position) {
		// Here position is the menu index and shadows the row-position field; only index 1 reacts,
		// and the listeners get the row position via this.
		if (position == 1) {
			AppUtils.createConfirmDialog(fragment.getActivity(),
					"删除好友",
					"同时将我从对方联系人列表中删除",
					"确定", "取消",
					new ConfirmDeleteListener(this),
					new CancelDeleteListener(this),
					false).show();
		}
	}

	@Override
	public ArrayList<CommonData> getItems() {
		return MenuProvider.getDeleteFriendMenus();
	}

	@Override
	public boolean isSingleChoice() {
		return false;
	}
}
