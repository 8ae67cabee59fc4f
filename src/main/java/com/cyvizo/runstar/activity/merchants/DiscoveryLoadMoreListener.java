/*
 * Load-more hook for the list: advances the activity's page counter by one, then asks it to fetch
 * that page.
 */
package com.cyvizo.runstar.activity.merchants;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class DiscoveryLoadMoreListener implements ZrcListView.OnStartListener {
    final DiscoveryActivity activity;
    DiscoveryLoadMoreListener(DiscoveryActivity activity){
    this.activity=activity;
    }
    @Override
    public void onStart() {
        // 加载下一页
        activity.curPage++;
        // The increment comes first so the request uses the next page.
        activity.requestDistrictList();
    }
}
