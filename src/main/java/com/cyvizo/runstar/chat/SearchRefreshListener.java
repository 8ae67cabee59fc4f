/*
 * On pull-to-refresh, resets the page index to 1 and searches again, so SearchResultHandler
 * replaces the shown users instead of appending.
 */
package com.cyvizo.runstar.chat;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class SearchRefreshListener implements ZrcListView.OnStartListener {
    final SearchUserActivity activity;

    SearchRefreshListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.pageIndex = 1;
        activity.search();
    }
}
