/*
 * Map button handler for a venue row. It selects the row's marker on the list activity's map and
 * expands the bottom layout, unless the row has no usable position.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

class SportsPlaceMapClickListener implements View.OnClickListener {
    final SportsPlaceListActivity2.PlaceAdapter2 adapter;
    final LatLng location;
    final int index;

    SportsPlaceMapClickListener(SportsPlaceListActivity2.PlaceAdapter2 adapter, LatLng location, int index) {
        this.adapter = adapter;
        this.location = location;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // A latitude of exactly 0 counts as a bad address, and the handler only shows a toast.
        if (location.latitude == 0) {
            adapter.activity.contextHelper.toast.showToast("地址有误，无法找到该位置");
        } else {
            // index identifies this row's marker; 14 is passed as the third argument.
            adapter.activity.mapView.selectMarker(location, index, 14);
            adapter.activity.bottomLayout.expand();
        }
    }
}
