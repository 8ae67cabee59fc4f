/*
 * Handles an item pick in the list dialog by passing the picked CommonData and a numeric action to
 * the menu callback, then closing the dialog.
 */
package com.cyvizo.runstar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.bean.CommonData;

class DialogItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SelectListDialog dialog;

    DialogItemClickListener(SelectListDialog selectListDialog) {
    	dialog = selectListDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if(dialog.selectCallback!=null){
            CommonData data = (CommonData) parent.getItemAtPosition(position);
            // The action is parsed from the item's string key, so a key of "2" yields action 2,
            // and a non-numeric key throws NumberFormatException.
            int action = Integer.parseInt(data.getStrKey());
            dialog.selectCallback.onItemSelected(data, action);
            // dialog.dialog is the window that build() created, not the outer object, so this
            // closes what the user sees.
            dialog.dialog.dismiss();
        }
    }
}
