/*
 * City-column click handler: it sets level 2, so a later reply would fill the district column.
 * When a listener is set, it also reports the clicked city as an Area to that listener.
 */
package com.cyvizo.runstar.util.city;

import android.view.View;

import org.json.JSONObject;

class LevelTwoClickListener implements CascadingMenuView.OnItemClickListener {
	final CascadingMenuView menuView;

	LevelTwoClickListener(CascadingMenuView menuView) {
		this.menuView = menuView;
 	}

	@Override
	public void onItemClick(View view, int index) {
		// Set even when no listener is registered.
		menuView.level = 2;
		if (menuView.listener != null) {
			Area area = new Area();
			JSONObject city = (JSONObject) (menuView.cityList.getItemAtPosition(index));
			String cityName = city.optString("name");
			String id = city.optString("id");
			String code=city.optString("code");
			area.setId(id);
			area.setName(cityName);
			area.setCode(code);
			menuView.listener.onAreaSelected(area);
		}
	}
}
