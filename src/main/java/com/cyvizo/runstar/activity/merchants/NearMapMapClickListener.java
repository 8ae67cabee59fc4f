/*
 * Map tap handler: a tap on open map area hides the info window a marker opened, while taps on the
 * map's own points of interest are left unhandled.
 */
package com.cyvizo.runstar.activity.merchants;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class NearMapMapClickListener implements BaiduMap.OnMapClickListener {
    final NearMapView owner;
    NearMapMapClickListener(NearMapView owner) {
        this.owner = owner;
    }
    /**
     * 地图内 Poi 被点击，不处理
     *
     * @return 始终返回 false
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        owner.baiduMap.hideInfoWindow();
    }
}
