/*
 * Handles picks from the main popup menu. The entries come from MenuProvider.getMainMenus. A
 * choice at positions 1 to 4 starts one screen from the repair list activity: the discovery
 * screen, repair history, chat messages or the user center. The first three get a TitleBarEntity
 * under "TB" that is built from the chosen item's label.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.Intent;

import com.cyvizo.runstar.activity.user.UserCenterActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.chat.ChatMessageActivity;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.MorePopupMenu;

import java.util.ArrayList;

class MenuItemListener implements MorePopupMenu.MenuCallback {
	final RepairListActivity activity;

	MenuItemListener(RepairListActivity repairListActivity) {
		super();
		this.activity = repairListActivity;
	}

	@Override
	public void onItemSelected(CommonData data, int position) {
		// Only positions 1 to 4 are handled. Any other position, such as 0, matches no case and
		// does nothing.
		switch (position) {
		case 1:
			Intent intent = new Intent();
			// The item's label becomes the title of the screen being opened. The second title
			// argument is left empty.
			intent.putExtra("TB", new TitleBarEntity(data.getStrValue(), ""));
			intent.setClass(activity, DiscoveryActivity.class);
			activity.startActivity(intent);
			break;
		case 2:
			intent = new Intent();
			intent.putExtra("TB", new TitleBarEntity(data.getStrValue(), ""));
			intent.setClass(activity, RepairHistoryListActivity.class);
			activity.startActivity(intent);
			break;
		case 3:
			intent = new Intent();
			intent.putExtra("TB", new TitleBarEntity(data.getStrValue(), ""));
			intent.setClass(activity, ChatMessageActivity.class);
			activity.startActivity(intent);
			break;
		case 4:
			// The user center is the only target started without a "TB" title extra.
			intent = new Intent();
			intent.setClass(activity, UserCenterActivity.class);
			activity.startActivity(intent);
			break;
		}
	}
	
	@Override
	public boolean isSingleChoice() {
		// Returning false makes the popup a plain action menu rather than a single-choice list.
		return false;
	}

	@Override
	public ArrayList<CommonData> getItems() {
		return MenuProvider.getMainMenus();
	}
}
