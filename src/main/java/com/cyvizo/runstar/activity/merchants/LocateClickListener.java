package com.cyvizo.runstar.activity.merchants;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;

class LocateClickListener implements View.OnClickListener {
	final int position;
	final RepairListActivity.RepairAdapter adapter;

	LocateClickListener(RepairListActivity.RepairAdapter repairAdapter, int position2) {
		super();
		this.adapter = repairAdapter;
		this.position = position2;
	}

	@Override
	public void onClick(View v) {
		// The row's marker is found by its repairID (rows without a coordinate have none and the
		// search filter renumbers the rows); each markerList entry holds the position under "latLng".
		String repairID = ((JSONObject) adapter.getItem(position)).optString("repairID");
		int index = -1;
		for (int i = 0; i < adapter.activity.markerList.size(); i++)
			if (repairID.equals(adapter.activity.markerList.get(i).get("repairID")))
				index = i;
		LatLng latLng = index < 0 ? null : (LatLng) adapter.activity.markerList.get(index).get("latLng");
		// No marker, or a latitude of 0, counts as no location.
		if (latLng == null || latLng.latitude==0) {
			adapter.activity.contextHelper.toast.showToast("地址有误，无法找到该位置");
		}else{
			// Focus this row's marker at zoom 11, then close the bottom layout to show the map.
			adapter.activity.mapView.showMarker(latLng, index, 11f);
			adapter.activity.bottomLayout.expand();
		}
	}
}
