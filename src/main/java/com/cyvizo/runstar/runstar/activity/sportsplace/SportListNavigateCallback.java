/*
 * Runs after map navigation setup succeeds on the venue detail screen. It builds a route from the
 * user's stored position to the venue and launches Baidu navigation. Each early exit hides the
 * activity's loading indicator before it shows a failure toast. After a launch,
 * SportListRoutePlanListener hides the indicator itself.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.cyvizo.runstar.activity.map.MapUtils;
import com.cyvizo.runstar.util.DataUtils;

import java.util.ArrayList;

class SportListNavigateCallback implements MapUtils.InitCallback {
    final SportListDetailActivity activity;
    final LatLng destination;
    final String destinationName;

    SportListNavigateCallback(SportListDetailActivity activity, LatLng destination, String destinationName) {
        this.activity = activity;
        this.destination = destination;
        this.destinationName = destinationName;
    }

    @Override
    public void onInitSuccess() {
        String lat = activity.contextHelper.getPreferences().getLocation();
        String lng = activity.contextHelper.getPreferences().getAddress();
        // The location preference is parsed into the start point, and a null result stops
        // navigation.
        final LatLng startLatlng = DataUtils.parseLatLngOrDefault(lat);
        if (startLatlng == null) {
            activity.hideLoading();
            activity.contextHelper.toast.showToast("无法定位到你的位置，导航失败!");
            return;
        }
        // A destination that is null, or that has a longitude of exactly 0, counts as unknown.
        if (destination == null || destination.longitude == 0) {
            activity.hideLoading();
            activity.contextHelper.toast.showToast("无法定位目的地，导航失败!");
            return;
        }

        ArrayList<BNRoutePlanNode> list = new ArrayList<>();
        // Coordinates are passed longitude first in GCJ-02. The address preference labels the
        // start node and destinationName labels the end node.
        BNRoutePlanNode startNode = new BNRoutePlanNode(startLatlng.longitude, startLatlng.latitude, lng, null, BNRoutePlanNode.CoordinateType.GCJ02);
        BNRoutePlanNode endNode = new BNRoutePlanNode(destination.longitude, destination.latitude, destinationName, null, BNRoutePlanNode.CoordinateType.GCJ02);
        list.add(startNode);
        list.add(endNode);
        // Navigation launches only when isNaviSoLoadSuccess reports true. The route plan listener
        // receives the end node for the guide screen.
        if (startNode != null && endNode != null && BaiduNaviManager.getInstance().isNaviSoLoadSuccess()) {
            BaiduNaviManager.getInstance().launchNavigator(activity, list, 1, true, new SportListRoutePlanListener(this, endNode));
        } else {
            activity.hideLoading();
            activity.contextHelper.toast.showToast("导航失败!");
        }
    }
}
