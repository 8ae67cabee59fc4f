/*
 * Handles the call button on a POI row: it takes the phone text shown in that row's holder and
 * offers it in a call dialog.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DataUtils;

class PoiPhoneClickListener implements View.OnClickListener {

    final BdMapWebPoiSearchActivity.PoiResultAdapter adapter;
    final BdMapWebPoiSearchActivity.PoiResultAdapter.PoiViewHolder itemHolder;

    PoiPhoneClickListener(BdMapWebPoiSearchActivity.PoiResultAdapter adapter, BdMapWebPoiSearchActivity.PoiResultAdapter.PoiViewHolder itemHolder) {
        this.adapter = adapter;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onClick(View v) {
        // The number is read from the visible text. Whatever the adapter put in telView is parsed
        // by DataUtils.parseCommonDataList into the dialog entries.
        String phone = itemHolder.telView.getText().toString();
        AppUtils.showCallDialog(adapter.activity, DataUtils.parseCommonDataList(phone));
    }

}
