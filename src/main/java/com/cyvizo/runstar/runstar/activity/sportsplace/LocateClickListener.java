/*
 * Handles a click that starts navigation to one POI. It asks the adapter for the POI's coordinates
 * and shows a toast if none can be parsed. Otherwise it starts navigation setup with a
 * NaviToLocationCallback, which holds this listener and the destination.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.cyvizo.runstar.activity.map.MapUtils;

import org.json.JSONObject;

class LocateClickListener implements View.OnClickListener {

    final BdMapWebPoiSearchActivity.PoiResultAdapter adapter;
    final JSONObject poi;
    final String address;

    LocateClickListener(BdMapWebPoiSearchActivity.PoiResultAdapter adapter, JSONObject poi, String address) {
        this.adapter = adapter;
        this.poi = poi;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        LatLng destination = adapter.parseLatLng(poi);
        // Without coordinates, navigation setup is never started.
        if (destination == null) {
            adapter.activity.contextHelper.toast.showToast("位置不详，无法精确定位");
            return;
        }
        // The address kept here becomes the end node's name once setup succeeds.
        MapUtils.initNavi(adapter.activity, new NaviToLocationCallback(this, destination));
    }

}
