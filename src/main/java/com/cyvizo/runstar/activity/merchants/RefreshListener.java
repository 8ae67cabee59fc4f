/*
 * Pull-to-refresh handler for the repair history list: it resets the activity's curPage to 1
 * before calling loadData, which undoes LoadMoreListener's increments.
 */
package com.cyvizo.runstar.activity.merchants;

import com.cyvizo.runstar.view.CustomListView;

class RefreshListener implements CustomListView.OnRefreshListener {
    final RepairHistoryListActivity activity;

    RefreshListener(RepairHistoryListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh() {
        activity.curPage = 1;
        activity.loadData();
    }
}
