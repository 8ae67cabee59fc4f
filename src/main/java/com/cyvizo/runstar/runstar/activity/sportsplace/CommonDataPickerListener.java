package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.MorePopupMenu;

import java.util.ArrayList;

/**
 * Single-choice order-status filter for MySportReserveActivity. Picking an item retitles the
 * screen and refreshes the list.
 */
class CommonDataPickerListener implements MorePopupMenu.MenuCallback {

	final MySportReserveActivity activity;

	CommonDataPickerListener(MySportReserveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(CommonData item, int position) {
		// Title and statusKey are set before refresh below, so the refresh begins after the
		// new key is in place.
		String title = item.getStrValue();
		activity.contextHelper.titleBar.setTitle(title);
		activity.statusKey = item.getStrKey();

		MenuProvider.setSelectedData(item);

		activity.listView.refresh();
	}

	@Override
	public boolean isSingleChoice() {
		return true;
	}

	@Override
	public ArrayList<CommonData> getItems() {
		return MenuProvider.getOrderStatusFilters();
	}

}
