/*
 * Runs once the map helper finishes setting up navigation for a POI. It builds a two-node route
 * from the user's stored position to the chosen place and launches Baidu navigation. The start
 * point comes from the stored preferences. The end point is the LatLng handed over by
 * PoiNavigateClickListener, and its label is that listener's name. Each failure shows a toast and
 * stops; a successful launch hands control to PoiRoutePlanListener.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.cyvizo.runstar.activity.map.MapUtils;
import com.cyvizo.runstar.util.DataUtils;

import java.util.ArrayList;

class PoiNavigateCallback implements MapUtils.InitCallback {
    final PoiNavigateClickListener parent;
    final LatLng location;

    PoiNavigateCallback(PoiNavigateClickListener parent, LatLng location) {
        this.parent = parent;
        this.location = location;
    }

    @Override
    public void onInitSuccess() {
        String lat = parent.adapter.activity.contextHelper.getPreferences().getLocation();
        String lng = parent.adapter.activity.contextHelper.getPreferences().getAddress();
        // A null result means the stored location preference gave no start point, so navigation
        // stops here with a toast.
        final LatLng startLatlng = DataUtils.parseLatLngOrDefault(lat);
        if (startLatlng == null) {
            parent.adapter.activity.contextHelper.toast.showToast("无法定位到你的位置，导航失败!");
            return;
        }
        // A longitude of exactly 0 is treated the same as a missing destination.
        if (location == null || location.longitude == 0) {
            parent.adapter.activity.contextHelper.toast.showToast("无法定位目的地，导航失败!");
            return;
        }

        ArrayList<BNRoutePlanNode> list = new ArrayList<>();
        // Both nodes take longitude first and use GCJ-02 coordinates. The start node is labelled
        // with the second stored preference value.
        BNRoutePlanNode startNode = new BNRoutePlanNode(startLatlng.longitude, startLatlng.latitude, lng, null, BNRoutePlanNode.CoordinateType.GCJ02);
        BNRoutePlanNode endNode = new BNRoutePlanNode(location.longitude, location.latitude, parent.name, null, BNRoutePlanNode.CoordinateType.GCJ02);
        list.add(startNode);
        list.add(endNode);
        // Navigation launches only when isNaviSoLoadSuccess reports true. Otherwise a generic
        // failure toast is shown.
        if (startNode != null && endNode != null && BaiduNaviManager.getInstance().isNaviSoLoadSuccess()) {
            BaiduNaviManager.getInstance().launchNavigator(parent.adapter.activity, list, 1, true, new PoiRoutePlanListener(this, endNode));
        } else {
            parent.adapter.activity.contextHelper.toast.showToast("导航失败!");
        }
    }
}
