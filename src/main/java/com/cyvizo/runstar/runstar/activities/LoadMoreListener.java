/*
 * Handles the list's load-more gesture by advancing the fragment's page counter and requesting
 * that page; onResponse appends the result.
 */
package com.cyvizo.runstar.runstar.activities;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class LoadMoreListener implements ZrcListView.OnStartListener {
    final RepairListFragment fragment;

    LoadMoreListener(RepairListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.currentPage++;
        fragment.loadRepairs();
    }
}
