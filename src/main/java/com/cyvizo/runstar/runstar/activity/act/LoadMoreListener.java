/*
 * Load-more callback for ActivityDetail's entry list: it adds one to the page counter before
 * reloading, so the reply is appended rather than replacing the list.
 */
package com.cyvizo.runstar.runstar.activity.act;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class LoadMoreListener implements ZrcListView.OnStartListener {
    final ActivityDetail activity;

    LoadMoreListener(ActivityDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.curPage++;
        activity.loadActivityDetail();
    }
}
