/*
 * Phone button handler for a venue row on the second list screen. It reads the row's displayed
 * telephone text, converts it with DataUtils.parseCommonDataList and shows the call dialog over
 * the list activity.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DataUtils;

class SportsPlaceCallClickListener implements View.OnClickListener {
    final SportsPlaceListActivity2.PlaceAdapter2 adapter;
    final SportsPlaceListActivity2.ItemHolder2 holder;

    SportsPlaceCallClickListener(SportsPlaceListActivity2.PlaceAdapter2 adapter, SportsPlaceListActivity2.ItemHolder2 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String telenumber = holder.telephone.getText().toString();
        // 跳转到拨打电话界面
        AppUtils.showCallDialog(adapter.activity, DataUtils.parseCommonDataList(telenumber));
    }
}
