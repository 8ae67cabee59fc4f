/*
 * Load-more trigger for the activity list: each start advances activity.curPage by one and
 * reloads, so pages are requested one after another.
 */
package com.cyvizo.runstar.runstar.activity.act;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class MyActLoadMoreListener implements ZrcListView.OnStartListener {

	final MyActListActivity activity;

	MyActLoadMoreListener(MyActListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.curPage++;
		activity.loadList();
	}
}
