/*
 * Runs once the navigation engine is initialised: it takes the current location from the map
 * view's location service as start, the map view's selected position as end, builds two GCJ-02
 * route nodes and launches route planning. A missing start or end ends with a toast and returns at
 * once. After both checks pass, the info window is hidden whether or not the launch happens.
 */
package com.cyvizo.runstar.activity.merchants;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.cyvizo.runstar.activity.map.MapUtils;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.ToastUtils;

import java.util.ArrayList;

class NearMapNavCallback implements MapUtils.InitCallback {
    final NearMapNavListener owner;
    NearMapNavCallback(NearMapNavListener owner){
        this.owner = owner;
    }
    @Override
    public void onInitSuccess() {
        String cLat=owner.owner.locationService.getLocation();
        String cAddr=owner.owner.locationService.getAddress();
        // A null result means the location string gave no usable point, so navigation stops here.
        LatLng startPoint = DataUtils.parseLatLngOrDefault(cLat);
        if (null==startPoint) {
            new ToastUtils(owner.context).showToast("无法定位到你的位置，导航失败!");
            return;
        }
        // A longitude of exactly 0 counts as no destination.
        if (null==owner.owner.selectedPosition || owner.owner.selectedPosition.longitude==0) {
            new ToastUtils(owner.context).showToast("无法定位目的地，导航失败!");
            return;
        }
        ArrayList<BNRoutePlanNode> list= new ArrayList<>();
        // Both nodes are declared GCJ-02, so the stored coordinates must already be in that
        // system.
        BNRoutePlanNode sNode = new BNRoutePlanNode(startPoint.longitude, startPoint.latitude,
                cAddr, null, BNRoutePlanNode.CoordinateType.GCJ02);
        BNRoutePlanNode eNode=new BNRoutePlanNode(owner.owner.selectedPosition.longitude,
                owner.owner.selectedPosition.latitude,
                owner.title,
                null,
                BNRoutePlanNode.CoordinateType.GCJ02);
        list.add(sNode);
        list.add(eNode);
        if (sNode==null || eNode==null || !BaiduNaviManager.getInstance().isNaviSoLoadSuccess()) {
            new ToastUtils(owner.context).showToast("导航失败!");
        } else {
            // The context is cast to Activity for the launch; the route listener receives the end
            // node to pass on to the guide screen.
            BaiduNaviManager.getInstance().launchNavigator((Activity)owner.owner.getContext(), list, 1, true, new NaviRoutePlanListener(this, eNode));
        }
        owner.owner.baiduMap.hideInfoWindow();
    }
}
