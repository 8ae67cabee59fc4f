/*
 * Handles a tap on a row of the select-list activity by handing that row's data back to the
 * activity as the chosen result.
 */
package com.cyvizo.runstar.activity;

import android.view.View;

import com.cyvizo.runstar.R;

class AdapterItemClickListener implements View.OnClickListener {
    final SelectListDialogActivity.SelectListAdapter adapterRef;

    AdapterItemClickListener(SelectListDialogActivity.SelectListAdapter selectListDialogActivity) {
    	adapterRef = selectListDialogActivity;
    }

    @Override
    public void onClick(View v) {
        // The tag under list_item_data is set for every row in SelectListAdapter.getView, so this
        // is the tapped row's CommonData.
        adapterRef.activity.selectedData = v.getTag(R.id.list_item_data);
        adapterRef.activity.returnSelection();
    }
}
