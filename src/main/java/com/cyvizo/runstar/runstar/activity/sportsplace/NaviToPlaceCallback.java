/*
 * Runs after navigation setup succeeds for a place chosen in the place search. The start comes
 * from the activity's current location and location name, and the end uses the place's name. Both
 * ends are checked, and the two GCJ02 nodes are handed to the Baidu navigator with a
 * RoutePlanJumpListener.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.cyvizo.runstar.activity.map.MapUtils;

import java.util.ArrayList;

class NaviToPlaceCallback implements MapUtils.InitCallback {

    final SearchPlaceNavigateClickListener parent;
    final LatLng destination;

    NaviToPlaceCallback(SearchPlaceNavigateClickListener parent, LatLng destination) {
        this.parent = parent;
        this.destination = destination;
    }

    @Override
    public void onInitSuccess() {
        // A null location on the activity means the user's position is not yet known.
        if (parent.adapter.activity.location == null) {
            parent.adapter.activity.contextHelper.toast.showToast("无法定位到你的位置，导航失败!");
            return;
        }
        // A longitude of exactly 0 counts as an unknown destination.
        if (destination == null || destination.longitude == 0) {
            parent.adapter.activity.contextHelper.toast.showToast("无法定位目的地，导航失败!");
            return;
        }
        ArrayList<BNRoutePlanNode> list = new ArrayList<>();
        // Coordinates are passed longitude first, then latitude.
        BNRoutePlanNode startNode = new BNRoutePlanNode(parent.adapter.activity.location.longitude, parent.adapter.activity.location.latitude, parent.adapter.activity.locationName, null, BNRoutePlanNode.CoordinateType.GCJ02);
        BNRoutePlanNode endNode = new BNRoutePlanNode(destination.longitude, destination.latitude, parent.name,
                null, BNRoutePlanNode.CoordinateType.GCJ02);
        list.add(startNode);
        list.add(endNode);
        // Launch goes ahead only when the navigator's native library loaded.
        if (startNode == null || endNode == null || !BaiduNaviManager.getInstance().isNaviSoLoadSuccess()) {
            parent.adapter.activity.contextHelper.toast.showToast("导航失败!");
            return;
        }
        // The list holds start then end, and the end node is handed on for the guide screen.
        BaiduNaviManager.getInstance().launchNavigator(parent.adapter.activity, list, 1, true, new RoutePlanJumpListener(this, endNode));
    }
}
