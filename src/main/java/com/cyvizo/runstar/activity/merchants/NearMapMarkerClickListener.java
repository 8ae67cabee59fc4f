/*
 * Marker tap handler that asks the map view to show the info window for the tapped marker;
 * returning true marks the tap as consumed.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class NearMapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final NearMapView owner;
    final Context context;

    NearMapMarkerClickListener(NearMapView owner,Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        owner.showInfoWindow(context, marker);
        return true;
    }
}
