/*
 * Pull-to-refresh trigger for the activity list: resets activity.curPage to 1 before reloading, so
 * the list starts again from the first page.
 */
package com.cyvizo.runstar.runstar.activity.act;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class MyActRefreshListener implements ZrcListView.OnStartListener {

	final MyActListActivity activity;

	MyActRefreshListener(MyActListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.curPage = 1;
		activity.loadList();
	}
}
