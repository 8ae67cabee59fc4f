/*
 * Route-planning listener for venue navigation started by SportListNavigateCallback. It clears the
 * detail activity's loading indicator on both outcomes. It then either opens BdMapGuideActivity
 * with the end node or shows a failure toast.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.cyvizo.runstar.activity.map.BdMapGuideActivity;

class SportListRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
    final SportListNavigateCallback parent;
    final BNRoutePlanNode node;

    SportListRoutePlanListener(SportListNavigateCallback parent, BNRoutePlanNode node) {
        this.parent = parent;
        this.node = node;
    }

    @Override
    public void onJumpToNavigator() {
        //百度导航地图
        parent.activity.hideLoading();

        Intent intent = new Intent(parent.activity, BdMapGuideActivity.class);
        Bundle bundle = new Bundle();
        // The node is passed as a serializable extra under the guide activity's routeNodeExtra
        // key.
        bundle.putSerializable(BdMapGuideActivity.routeNodeExtra, node);
        intent.putExtras(bundle);
        parent.activity.startActivity(intent);
    }

    @Override
    public void onRoutePlanFailed() {
        // Both outcomes hide loading first, the same as every failure path in the navigate
        // callback.
        parent.activity.hideLoading();
        parent.activity.contextHelper.toast.showToast("导航失败!");
    }
}
