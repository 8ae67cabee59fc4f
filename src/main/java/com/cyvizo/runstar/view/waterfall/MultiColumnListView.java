package com.cyvizo.runstar.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.cyvizo.runstar.view.waterfall.internal.PLA_AbsListView;

/**
 * A list that lays its adapter's items out in two columns, side by side row by row; header and
 * footer views span the width.
 */
public class MultiColumnListView extends PLA_AbsListView {
    static final int COLUMNS = 2;

    public MultiColumnListView(Context context) {
        super(context);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new ColumnRowAdapter(adapter, COLUMNS));
    }
}
