/*
 * Pull-to-refresh hook: resets the activity's page counter to 1 before requesting the list, so a
 * refresh always reloads from the first page.
 */
package com.cyvizo.runstar.activity.merchants;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class DiscoveryRefreshListener implements ZrcListView.OnStartListener {
    final DiscoveryActivity activity;
    DiscoveryRefreshListener(DiscoveryActivity activity){
        this.activity = activity;
    }
    @Override
    public void onStart() {
        // 下拉刷新操作
        activity.curPage = 1;
        activity.requestDistrictList();
    }
}
