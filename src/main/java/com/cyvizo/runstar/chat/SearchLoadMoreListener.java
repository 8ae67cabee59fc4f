/*
 * On a load-more gesture from ZrcListView, advances the activity's page index by one and searches
 * again. SearchResultHandler then appends that page.
 */
package com.cyvizo.runstar.chat;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class SearchLoadMoreListener implements ZrcListView.OnStartListener {
    final SearchUserActivity activity;

    SearchLoadMoreListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.pageIndex = activity.pageIndex + 1;
        activity.search();
    }
}
