/*
 * Receives the location result from LocationHelper and always hides the fragment's loading
 * indicator. On success it runs refreshLocation; on failure it shows a toast.
 */
package com.cyvizo.runstar.runstar.activities;

import com.baidu.location.BDLocation;
import com.cyvizo.runstar.service.LocationHelper;

class LocationCallback implements LocationHelper.LocationCallback {

    final ActivityListFragment fragment;

    LocationCallback(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationReceived(BDLocation bdLocation) {
        // The BDLocation argument is not read. refreshLocation takes the city from stored
        // preferences instead.
        this.fragment.hideLoading();
        this.fragment.refreshLocation();
    }

    @Override
    public void onLocationFailed() {
        this.fragment.hideLoading();
        this.fragment.contextHelper.toast.showToast("定位失败");
    }
}
