package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DataUtils;

/**
 * Offers a call dialog for the phone text shown in this result row.
 */
class SearchTextClickListener implements View.OnClickListener {

    final BdMapWebPoiSearchActivity.PoiResultAdapter holder;
    final BdMapWebPoiSearchActivity.PoiResultAdapter.PoiViewHolder itemHolder;

    SearchTextClickListener(BdMapWebPoiSearchActivity.PoiResultAdapter holder, BdMapWebPoiSearchActivity.PoiResultAdapter.PoiViewHolder itemHolder) {
        this.holder = holder;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onClick(View v) {
        String phone = itemHolder.telView.getText().toString();
        // The displayed text is parsed into a list of entries for the dialog.
        AppUtils.showCallDialog(holder.activity, DataUtils.parseCommonDataList(phone));
    }

}
