package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.cyvizo.runstar.activity.map.MapUtils;

import org.json.JSONObject;

/**
 * Starts navigation to a search result and uses its address as the destination label.
 */
class LocateClickListener implements View.OnClickListener {

    final BdMapWebPoiSearchActivity.PoiResultAdapter holder;
    final JSONObject poi;
    final String address;

    LocateClickListener(BdMapWebPoiSearchActivity.PoiResultAdapter holder, JSONObject poi, String address) {
        this.holder = holder;
        this.poi = poi;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        LatLng gg = holder.parseLatLng(poi);
        // A result without coordinates stops here, before the navigation SDK is initialized.
        if (gg == null) {
            holder.activity.contextHelper.toast.showToast("位置不详，无法精确定位");
            return;
        }
        MapUtils.initNavi(holder.activity, new NaviToLocationCallback(this, gg));
    }

}
