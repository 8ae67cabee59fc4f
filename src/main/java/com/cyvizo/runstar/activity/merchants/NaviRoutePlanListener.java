/*
 * Route-planning callback for the Baidu navigation SDK: once a route is ready it opens
 * BdMapGuideActivity with the destination node as a serializable extra, and a failed plan is
 * ignored.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.cyvizo.runstar.activity.map.BdMapGuideActivity;

class NaviRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
    final NearMapNavCallback owner;
    final BNRoutePlanNode node;
    NaviRoutePlanListener(NearMapNavCallback owner,BNRoutePlanNode node){
        this.owner=owner;
        this.node=node;
    }
    @Override
    public void onJumpToNavigator() {
        // The intent is built from the map view's context but started through the context stored
        // on the navigation click listener.
        Intent intent = new Intent(owner.owner.owner.getContext(), BdMapGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BdMapGuideActivity.routeNodeExtra, node);
        intent.putExtras(bundle);
        owner.owner.context.startActivity(intent);
    }

    @Override
    public void onRoutePlanFailed() {

    }
}
