/*
 * Receives the route-planning result for a POI navigation launched by PoiNavigateCallback. When
 * the SDK is ready to navigate, it opens BdMapGuideActivity from the search activity and passes
 * the end node as a serializable extra.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.cyvizo.runstar.activity.map.BdMapGuideActivity;

class PoiRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
    final PoiNavigateCallback parent;
    /**
     * Destination node, stored under the guide activity's routeNodeExtra key.
     */
    final BNRoutePlanNode node;

    PoiRoutePlanListener(PoiNavigateCallback parent, BNRoutePlanNode node) {
        this.parent = parent;
        this.node = node;
    }

    @Override
    public void onJumpToNavigator() {
        // The search activity is reached through the chain of callback, click listener, adapter
        // and activity.
        Intent intent2 = new Intent(parent.parent.adapter.activity,
                BdMapGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BdMapGuideActivity.routeNodeExtra, node);
        intent2.putExtras(bundle);
        parent.parent.adapter.activity.startActivity(intent2);
    }

    @Override
    public void onRoutePlanFailed() {

    }
}
