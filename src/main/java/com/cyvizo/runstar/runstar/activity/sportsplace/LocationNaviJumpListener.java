/*
 * Route-plan listener at the end of the POI navigation chain. When the navigator is ready, it
 * opens BdMapGuideActivity and passes the destination node as a serializable extra.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.cyvizo.runstar.activity.map.BdMapGuideActivity;

class LocationNaviJumpListener implements BaiduNaviManager.RoutePlanListener {

    final NaviToLocationCallback parent;
    final BNRoutePlanNode destNode;

    LocationNaviJumpListener(NaviToLocationCallback parent, BNRoutePlanNode destNode) {

        this.parent = parent;
        this.destNode = destNode;
    }

    @Override // com.baidu.navisdk.adapter.BaiduNaviManager.RoutePlanListener
    public void onJumpToNavigator() {
        // The activity is reached through the chain callback, then click listener, then adapter.
        Intent intent = new Intent(parent.parent.adapter.activity, BdMapGuideActivity.class);
        Bundle bundle = new Bundle();
        // BNRoutePlanNode must be serializable for putSerializable to accept it.
        bundle.putSerializable(BdMapGuideActivity.routeNodeExtra, destNode);
        intent.putExtras(bundle);
        parent.parent.adapter.activity.startActivity(intent);
    }

    /**
     * The body is empty, so a failed route plan shows nothing to the user.
     */
    @Override // com.baidu.navisdk.adapter.BaiduNaviManager.RoutePlanListener
    public void onRoutePlanFailed() {
    }
}
