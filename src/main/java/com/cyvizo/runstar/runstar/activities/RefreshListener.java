/*
 * Handles pull-to-refresh by resetting to page 1 and reloading, which makes onResponse replace the
 * list instead of appending.
 */
package com.cyvizo.runstar.runstar.activities;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class RefreshListener implements ZrcListView.OnStartListener {
    final RepairListFragment fragment;

    RefreshListener(RepairListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.currentPage = 1;
        fragment.loadRepairs();
    }
}
