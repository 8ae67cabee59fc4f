/*
 * Presents an item adapter as rows: each row is a horizontal LinearLayout holding one equal-width
 * cell per column, filled from the item adapter or with a blank View past the last item. Rebuilt
 * rows reuse their cells as convert views, and RowDataObserver passes item changes on as row
 * changes.
 */
package com.cyvizo.runstar.view.waterfall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Groups the items of an adapter into rows of a fixed number of columns.
 */
class ColumnRowAdapter extends BaseAdapter {
    final ListAdapter items;
    final int columns;

    ColumnRowAdapter(ListAdapter items, int columns) {
        this.items = items;
        this.columns = columns;
        items.registerDataSetObserver(new RowDataObserver(this));
    }

    @Override
    public int getCount() {
        // Ceiling division: 5 items in 2 columns give (5 + 1) / 2 = 3 rows.
        return (items.getCount() + columns - 1) / columns;
    }

    @Override
    public Object getItem(int row) {
        return items.getItem(row * columns);
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout rowView = convertView instanceof LinearLayout ? (LinearLayout) convertView
                : new LinearLayout(parent.getContext());
        rowView.setOrientation(LinearLayout.HORIZONTAL);
        for (int column = 0; column < columns; column++) {
            int position = row * columns + column;
            View old = column < rowView.getChildCount() ? rowView.getChildAt(column) : null;
            // Blank filler cells are plain View instances and are not offered to the item adapter
            // for reuse.
            View cell = position < items.getCount()
                    ? items.getView(position, old != null && old.getClass() == View.class ? null : old, rowView)
                    : new View(parent.getContext());
            if (cell != old) {
                if (old != null) {
                    rowView.removeViewAt(column);
                }
                // A view can have only one parent, so a cell returned from elsewhere is detached
                // first.
                if (cell.getParent() != null) {
                    ((ViewGroup) cell.getParent()).removeView(cell);
                }
                rowView.addView(cell, column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        return rowView;
    }
}
