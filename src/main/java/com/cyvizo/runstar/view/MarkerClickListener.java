/*
 * Passes each marker tap on SchoolNearMapView's map to its showInfoWindow.
 */
package com.cyvizo.runstar.view;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/**
 * A tap on a place's marker opens its info window.
 */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final SchoolNearMapView owner;
    final Context context;

    MarkerClickListener(SchoolNearMapView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        owner.showInfoWindow(context, marker);
        // Returning true tells the map the tap was consumed here.
        return true;
    }
}
