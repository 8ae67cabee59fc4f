/*
 * Adapts the list's item-click callback to ZrcListView.OnItemClickListener, passing the
 * ZrcListView instead of the AdapterView parent; position comes from ListView unchanged, so it
 * counts any header rows.
 */
package com.cyvizo.runstar.view.listview.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the list's item clicks on to a ZrcListView.OnItemClickListener.
 */
class ZrcItemClickListener implements AdapterView.OnItemClickListener {
    final ZrcListView listView;
    final ZrcListView.OnItemClickListener listener;

    ZrcItemClickListener(ZrcListView listView, ZrcListView.OnItemClickListener listener) {
        this.listView = listView;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onItemClick(listView, view, position, id);
    }
}
