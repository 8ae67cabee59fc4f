/*
 * Load-more handler for the repair history list: it increments the activity's shared curPage and
 * then calls loadData, so that call already sees the next page number.
 */
package com.cyvizo.runstar.activity.merchants;

import com.cyvizo.runstar.view.CustomListView;

class LoadMoreListener implements CustomListView.OnLoadListener {
    final RepairHistoryListActivity activity;

    LoadMoreListener(RepairHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        activity.curPage++;
        activity.loadData();
    }
}
