/*
 * Feeds MorePopupMenu's ListView from a list of CommonData, which it only reads. Each row shows
 * the item's text with its icon resource on the left, and each row id is simply its position.
 */
package com.cyvizo.runstar.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.CommonData;

import java.util.ArrayList;

/**
 * Rows of MorePopupMenu: the item's text with its icon (resId) on the left when it has one.
 */
class MorePopupAdapter extends BaseAdapter {
    final Context context;
    final ArrayList<CommonData> items;

    MorePopupAdapter(Context context, ArrayList<CommonData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and its text and icon are both set again below, so it
        // never keeps the previous item's content.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_more_popup_item, null);
        }
        CommonData item = items.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.popup_item_text);
        textView.setText(item.getStrValue());
        // A resId of 0 sets no left drawable, which also clears an icon left on a recycled row.
        textView.setCompoundDrawablesWithIntrinsicBounds(item.getResId(), 0, 0, 0);
        return convertView;
    }
}
