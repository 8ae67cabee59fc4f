package com.cyvizo.runstar.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.activity.adapter.MenuGridAdapter;
import com.cyvizo.runstar.bean.NavMenuData;
import com.cyvizo.runstar.bean.TitleBarEntity;

/**
 * A tap on a sport type opens the places of that type in the menu's city; the school item
 * (int key -1) opens the schools on a map. The venue screens are named, not linked, so the main
 * screen builds without them.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
	static final String PLACES = "com.cyvizo.runstar.runstar.activity.sportsplace.SportsPlaceListActivity";
	final QuickMenu menu;
	final MyGridView gridView;

	MenuItemClickListener(QuickMenu menu, MyGridView gridView) {
		this.menu = menu;
		this.gridView = gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NavMenuData item = ((MenuGridAdapter) gridView.getAdapter()).getMenuItem(position);
		Intent intent = new Intent();
		if (item.getIntkey() == QuickMenu.schoolItem.getIntkey()) {
			intent.setClassName(menu.context, PLACES + "2");
		} else {
			intent.setClassName(menu.context, PLACES);
			intent.putExtra("priceType", String.valueOf(item.getIntkey()));
		}
		intent.putExtra("areaId", menu.cityId == null ? "" : menu.cityId);
		intent.putExtra("TB", new TitleBarEntity(item.getValue(), "", -1));
		menu.context.startActivity(intent);
	}
}
