/*
 * Province-column click handler: it sets level 1 so the reply fills the city column, then requests
 * children using the id tag on the clicked view.
 */
package com.cyvizo.runstar.util.city;

import android.view.View;

class LevelOneClickListener implements CascadingMenuView.OnItemClickListener {
	final CascadingMenuView menuView;

	LevelOneClickListener(CascadingMenuView view) {
		this.menuView = view;
	}

	@Override
	public void onItemClick(View view, int position) {
		menuView.level = 1;
		menuView.loadChildren(view.getTag().toString());
	}
}
