package com.cyvizo.runstar.activity.customer;

import com.baidu.location.BDLocation;
import com.cyvizo.runstar.service.LocationHelper;

/**
 * When the location arrives, fills the form from it; either way the submit tip shown while
 * locating is dismissed.
 */
class ReportLocationCallback implements LocationHelper.LocationCallback {
    final ReportNew activity;

    ReportLocationCallback(ReportNew activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationReceived(BDLocation bdLocation) {
        activity.loadUserInfo();
        activity.hideLoading();
    }

    @Override
    public void onLocationFailed() {
        activity.hideLoading();
    }
}
