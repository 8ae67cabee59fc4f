/*
 * Connects MyRosterFragment's title-bar popup menu to actions. Items come from
 * MenuProvider.getSearchMenus with single choice off. The selected item's mid picks the action: 1
 * slides the fragment's view out, 2 opens the capture screen, and others do nothing.
 */
package com.cyvizo.runstar.chat;

import android.view.View;

import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.MorePopupMenu;

import java.util.ArrayList;

class PopupMenuCallback implements MorePopupMenu.MenuCallback {
	private final MyRosterFragment fragment;
	private final View view;

	PopupMenuCallback(MyRosterFragment fragment, View v) {
		this.fragment = fragment;
		view = v;
	}

	@Override
	public void onItemSelected(CommonData item, int mid) {
		switch (mid) {
		case 1:
			fragment.slideOut(view);
			break;
		case 2:
			ActivityNavigator.openCaptureActivity(fragment.getActivity());
			break;
		default:
			break;
		}

	}

	@Override
	public boolean isSingleChoice() {
		return false;
	}

	@Override
	public ArrayList<CommonData> getItems() {
		return MenuProvider.getSearchMenus();
	}
}
