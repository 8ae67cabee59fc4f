package com.cyvizo.runstar.util;

import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.bean.CommonData;

/**
 * A row of the popup menu: closes the popup and hands the item, with its key as a number, to the
 * menu's callback.
 */
class MorePopupItemListener implements AdapterView.OnItemClickListener {
    final MorePopupMenu menu;

    MorePopupItemListener(MorePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonData item = (CommonData) parent.getItemAtPosition(position);
        menu.popupWindow.dismiss();
        if (menu.callback != null) {
            menu.callback.onItemSelected(item, Integer.parseInt(item.getStrKey()));
        }
    }
}
