package com.cyvizo.runstar.view;

import android.view.View;

/**
 * The footer of CustomMultListView: a tap loads the next page unless one is already loading.
 */
class MultLoadMoreClickListener implements View.OnClickListener {
	final CustomMultListView listView;

	MultLoadMoreClickListener(CustomMultListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (listView.footerState != 1) {
			listView.footerState = 1;
			listView.notifyLoadMore();
		}
	}
}
