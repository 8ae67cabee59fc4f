/*
 * Starts turn-by-turn guidance from the info window. A tap initializes navigation through
 * MapUtils. onInitSuccess then checks the start, the end and the native library, and plans a
 * two-node route. The route callbacks either open BdMapGuideActivity with the end node or show a
 * failure toast. The end node is kept in a field because onJumpToNavigator needs it later.
 */
package com.cyvizo.runstar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.cyvizo.runstar.activity.map.BdMapGuideActivity;
import com.cyvizo.runstar.activity.map.MapUtils;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.ToastUtils;

import java.util.ArrayList;

/**
 * The info window's navigate link: guidance from the stored location to the marker's place,
 * named by its address.
 */
class NavigateClickListener implements View.OnClickListener, MapUtils.InitCallback,
        BaiduNaviManager.RoutePlanListener {
    final SchoolNearMapView owner;
    final Context context;
    final String address;
    /**
     * Set only in onInitSuccess, and stays null if no route was requested.
     */
    BNRoutePlanNode endNode;

    NavigateClickListener(SchoolNearMapView owner, Context context, String address) {
        this.owner = owner;
        this.context = context;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        MapUtils.initNavi(context, this);
    }

    @Override
    public void onInitSuccess() {
        // The stored location is parsed here; a null result means there is no usable start, and
        // guidance stops with a toast.
        LatLng start = DataUtils.parseLatLngOrDefault(owner.locationHelper.getLocation());
        LatLng end = owner.position;
        if (start == null) {
            new ToastUtils(context).showToast("无法定位到你的位置，导航失败!");
        } else if (end == null || end.longitude == 0) {
            new ToastUtils(context).showToast("无法定位目的地，导航失败!");
        } else if (!BaiduNaviManager.getInstance().isNaviSoLoadSuccess()) {
            new ToastUtils(context).showToast("导航失败!");
        } else {
            ArrayList<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            // Both nodes are passed as GCJ02 coordinates, longitude before latitude; the start is
            // named by the stored address and the end by this listener's address.
            list.add(new BNRoutePlanNode(start.longitude, start.latitude,
                    owner.locationHelper.getAddress(), null, BNRoutePlanNode.CoordinateType.GCJ02));
            endNode = new BNRoutePlanNode(end.longitude, end.latitude, address, null,
                    BNRoutePlanNode.CoordinateType.GCJ02);
            list.add(endNode);
            // The context is cast to Activity, so this listener must be built with an Activity
            // context; the route results come back to this object's RoutePlanListener methods.
            BaiduNaviManager.getInstance().launchNavigator((Activity) context, list, 1, true, this);
            owner.baiduMap.hideInfoWindow();
        }
    }

    @Override
    public void onJumpToNavigator() {
        Intent intent = new Intent(context, BdMapGuideActivity.class);
        intent.putExtra(BdMapGuideActivity.routeNodeExtra, endNode);
        context.startActivity(intent);
    }

    @Override
    public void onRoutePlanFailed() {
        new ToastUtils(context).showToast("导航失败!");
    }
}
