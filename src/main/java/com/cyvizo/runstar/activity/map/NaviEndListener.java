/*
 * Finishes the guidance activity when the navi SDK reports that route guidance has ended; other
 * action notifications are ignored.
 */
package com.cyvizo.runstar.activity.map;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

class NaviEndListener implements BNRouteGuideManager.OnNavigationListener {
    final BdMapGuideActivity activity;

    NaviEndListener(BdMapGuideActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onNaviGuideEnd() {
		this.activity.finish();

	}

	@Override
	public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
	}
}
