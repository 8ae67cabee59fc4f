package com.cyvizo.runstar.activity.merchants;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;

class LocateClickListener implements View.OnClickListener {
	final int position;
	final RepairListActivity.RepairAdapter adapter;

	LocateClickListener(RepairListActivity.RepairAdapter repairAdapter, int position2) {
		super();
		this.adapter = repairAdapter;
		this.position = position2;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// Each markerList entry is a map holding the position under "latLng".
		LatLng latLng = (LatLng) ((HashMap<String, Object>) adapter.activity.markerList.get(position)).get("latLng");
		// A latitude of 0 counts as no location.
		if (latLng.latitude==0) {
			adapter.activity.contextHelper.toast.showToast("地址有误，无法找到该位置");
		}else{
			// Focus this row's marker at zoom 11, then close the bottom layout to show the map.
			adapter.activity.mapView.showMarker((LatLng) ((HashMap<String, Object>) adapter.activity.markerList.get(position)).get("latLng"),position, 11f);
			adapter.activity.bottomLayout.expand();
		}
	}
}
