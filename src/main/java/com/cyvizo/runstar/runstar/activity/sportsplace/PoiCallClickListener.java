/*
 * Phone button handler for a POI search result row. It reads the number text shown in the row's
 * view holder, turns it into a list with DataUtils.parseCommonDataList and shows the app's call
 * dialog over the search activity.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DataUtils;

class PoiCallClickListener implements View.OnClickListener {
    final BdMapPoiSearchActivity.PoiAdapter adapter;
    final BdMapPoiSearchActivity.PoiAdapter.PoiViewHolder holder;

    PoiCallClickListener(BdMapPoiSearchActivity.PoiAdapter adapter, BdMapPoiSearchActivity.PoiAdapter.PoiViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The number comes from the displayed text, so it is whatever the adapter last bound into
        // this holder.
        String telenumber = holder.telView.getText().toString();
        // 跳转到拨打电话界面
        AppUtils.showCallDialog(adapter.activity, DataUtils.parseCommonDataList(telenumber));
    }
}
