package com.cyvizo.runstar.view.waterfall;

import android.database.DataSetObserver;

/**
 * Tells the row adapter when the items behind it change.
 */
class RowDataObserver extends DataSetObserver {
    final ColumnRowAdapter adapter;

    RowDataObserver(ColumnRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
}
