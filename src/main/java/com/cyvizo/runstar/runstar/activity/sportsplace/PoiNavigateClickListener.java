/*
 * Navigate button handler for a POI search result. It gets the place's coordinates from its JSON
 * through the adapter. If there are coordinates, it starts map navigation setup with a
 * PoiNavigateCallback that carries them. When parseLocation returns null, it shows a toast and
 * does not start navigation.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.cyvizo.runstar.activity.map.MapUtils;

import org.json.JSONObject;

class PoiNavigateClickListener implements View.OnClickListener {
    final JSONObject detailJson;
    /**
     * Destination label that the callback puts on the route's end node.
     */
    final String name;
    final BdMapPoiSearchActivity.PoiAdapter adapter;

    PoiNavigateClickListener(BdMapPoiSearchActivity.PoiAdapter adapter, JSONObject detailJson, String name) {
        this.adapter = adapter;
        this.detailJson = detailJson;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        LatLng location = adapter.parseLocation(detailJson);
        if (location == null) {
            adapter.activity.contextHelper.toast.showToast("位置不详，无法精确定位");
        } else {
            MapUtils.initNavi(adapter.activity, new PoiNavigateCallback(this, location));
        }
    }
}
