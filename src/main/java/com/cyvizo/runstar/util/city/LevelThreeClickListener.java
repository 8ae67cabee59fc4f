/*
 * District-column click handler: it builds an Area from the clicked district's JSON (id, name,
 * code) and reports it to the menu's selection listener. It leaves level unchanged and loads
 * nothing more.
 */
package com.cyvizo.runstar.util.city;

import android.view.View;

import org.json.JSONObject;

class LevelThreeClickListener implements CascadingMenuView.OnItemClickListener {
	final CascadingMenuView menuView;

	LevelThreeClickListener(CascadingMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onItemClick(View view, int index) {
		if (menuView.listener != null) {
			Area area = new Area();
			JSONObject distric = (JSONObject) (menuView.districtList.getItemAtPosition(index));
			// optString yields "" for a missing key, so the Area never gets null fields from here.
			String distric_name = distric.optString("name");
			String id = distric.optString("id");
			String code=distric.optString("code");

			area.setId(id);
			area.setName(distric_name);
			area.setCode(code);

			menuView.listener.onAreaSelected(area);
		}
	}

}
