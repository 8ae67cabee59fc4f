/*
 * Runs after navigation setup succeeds. It reads the user's saved location and address from
 * preferences and checks both ends of the route. It then builds a start/end node list in GCJ02
 * coordinates and launches the Baidu navigator with a LocationNaviJumpListener, which opens the
 * guide screen.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.cyvizo.runstar.activity.map.MapUtils;
import com.cyvizo.runstar.util.DataUtils;

import java.util.ArrayList;

class NaviToLocationCallback implements MapUtils.InitCallback {

    final LocateClickListener parent;
    final LatLng destination;

    NaviToLocationCallback(LocateClickListener parent, LatLng destination) {
        this.parent = parent;
        this.destination = destination;
    }

    @Override
    public void onInitSuccess() {
        String location = parent.adapter.activity.contextHelper.getPreferences().getLocation();
        String currentAddress = parent.adapter.activity.contextHelper.getPreferences().getAddress();
        LatLng current = DataUtils.parseLatLngOrDefault(location);
        // A null parse result means there is no usable saved position, so navigation stops with a
        // toast.
        if (current == null) {
            parent.adapter.activity.contextHelper.toast.showToast("无法定位到你的位置，导航失败!");
            return;
        }

        // A longitude of exactly 0 is treated the same as a missing destination.
        if (destination == null || destination.longitude == 0) {
            parent.adapter.activity.contextHelper.toast.showToast("无法定位目的地，导航失败!");
            return;
        }

        ArrayList<BNRoutePlanNode> list = new ArrayList<>();
        // The BNRoutePlanNode constructor takes longitude before latitude.
        BNRoutePlanNode startNode = new BNRoutePlanNode(current.longitude, current.latitude, currentAddress, null, BNRoutePlanNode.CoordinateType.GCJ02);
        BNRoutePlanNode endNode = new BNRoutePlanNode(destination.longitude, destination.latitude, parent.address,
                null, BNRoutePlanNode.CoordinateType.GCJ02);
        list.add(startNode);
        list.add(endNode);
        // The navigator is launched only if its native library reports a successful load.
        if (startNode == null || endNode == null || !BaiduNaviManager.getInstance().isNaviSoLoadSuccess()) {
            parent.adapter.activity.contextHelper.toast.showToast("导航失败!");
            return;
        }
        // List order is significant: the first node is the start and the second is the end. The
        // end node also goes to the listener for the guide screen.
        BaiduNaviManager.getInstance().launchNavigator(parent.adapter.activity, list, 1, true, new LocationNaviJumpListener(this, endNode));
    }
}
