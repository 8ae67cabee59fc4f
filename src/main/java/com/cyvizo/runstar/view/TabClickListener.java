package com.cyvizo.runstar.view;

import android.view.View;

/**
 * A tab of BottomControlPanel: checks the tapped tab (its tag is its index), unchecks the others
 * and tells the panel's callback.
 */
class TabClickListener implements View.OnClickListener {
	final BottomControlPanel panel;

	TabClickListener(BottomControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		for (int i = 0; i < panel.tabs.size(); i++) {
			panel.tabs.get(i).setChecked(i == index);
		}
		if (panel.callback != null) {
			panel.callback.onTabSelected(index);
		}
	}
}
