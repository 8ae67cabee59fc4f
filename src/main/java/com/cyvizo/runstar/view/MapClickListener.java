package com.cyvizo.runstar.view;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/**
 * A tap on the map away from the markers closes the info window.
 */
class MapClickListener implements BaiduMap.OnMapClickListener {
    final SchoolNearMapView owner;

    MapClickListener(SchoolNearMapView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        owner.baiduMap.hideInfoWindow();
    }
}
