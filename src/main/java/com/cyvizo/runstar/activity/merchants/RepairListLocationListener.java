/*
 * Answers the location lookup for RepairListActivity. Loading the nearby repairs depends on this
 * callback.
 */
package com.cyvizo.runstar.activity.merchants;

import com.baidu.location.BDLocation;
import com.cyvizo.runstar.service.LocationHelper;

class RepairListLocationListener implements LocationHelper.LocationCallback {
	
	final LocationHelper locationService;
	final RepairListActivity activity;

	RepairListLocationListener(RepairListActivity repairListActivity, LocationHelper locationHelper) {
		super();
		this.activity = repairListActivity;
		this.locationService = locationHelper;
	}

	@Override
	public void onLocationReceived(BDLocation pos) {
		// The position is read back from preferences, not from the BDLocation argument.
		activity.location = activity.contextHelper.getPreferences().getLocation();//fill the location
		activity.hideLoading();
		locationService.promptOfflineMapDownload();
		
		// The map is centred on the user before page 1 is requested.
		activity.mapView.locateMe();
		// The list of nearby repairs needs the position, so it loads now.
		activity.curPage = 1;
		activity.loadData();
	}

	@Override
	public void onLocationFailed() {
		// On failure no list request is made. The loading indicator is cleared and "定位失败"
		// (location failed) is shown.
		activity.contextHelper.toast.showToast("定位失败");
		activity.hideLoading();
	}
}
