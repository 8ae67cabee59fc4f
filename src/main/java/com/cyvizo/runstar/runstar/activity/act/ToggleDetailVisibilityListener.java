/*
 * Click handler for one activity list row that flips its holder's contentLayout between VISIBLE
 * and GONE; any state other than VISIBLE, INVISIBLE included, becomes VISIBLE.
 */
package com.cyvizo.runstar.runstar.activity.act;

import android.view.View;

class ToggleDetailVisibilityListener implements View.OnClickListener {

	final MyActListActivity.ActListAdapter adapter;
	final MyActListActivity.ActListAdapter.ActListHolder holder;

	ToggleDetailVisibilityListener(MyActListActivity.ActListAdapter adapter, MyActListActivity.ActListAdapter.ActListHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (holder.contentLayout.getVisibility() == View.VISIBLE) {
			holder.contentLayout.setVisibility(View.GONE);
		} else {
			holder.contentLayout.setVisibility(View.VISIBLE);
		}
	}
}
