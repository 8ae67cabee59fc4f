/*
 * Pull-to-refresh callback for ActivityDetail's entry list: it resets the page to 1 before
 * reloading, so the reply replaces the list instead of extending it.
 */
package com.cyvizo.runstar.runstar.activity.act;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class RefreshListener implements ZrcListView.OnStartListener {
    final ActivityDetail activity;

    RefreshListener(ActivityDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.curPage = 1;
        activity.loadActivityDetail();

    }
}
