package com.cyvizo.runstar.view;

import android.view.View;

/**
 * The footer of CustomListView: a tap loads the next page unless one is already loading.
 */
class LoadMoreClickListener implements View.OnClickListener {
    final CustomListView listView;

    LoadMoreClickListener(CustomListView listView) {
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
