package com.cyvizo.runstar.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.activity.adapter.MenuGridAdapter;
import com.cyvizo.runstar.bean.NavMenuData;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.runstar.activity.sportsplace.SportsPlaceListActivity;
import com.cyvizo.runstar.runstar.activity.sportsplace.SportsPlaceListActivity2;

/**
 * A tap on a sport type opens the places of that type in the menu's city; the school item
 * (int key -1) opens the schools on a map.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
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
			intent.setClass(menu.context, SportsPlaceListActivity2.class);
		} else {
			intent.setClass(menu.context, SportsPlaceListActivity.class);
			intent.putExtra("priceType", String.valueOf(item.getIntkey()));
		}
		intent.putExtra("areaId", menu.cityId == null ? "" : menu.cityId);
		intent.putExtra("TB", new TitleBarEntity(item.getValue(), "", -1));
		menu.context.startActivity(intent);
	}
}
