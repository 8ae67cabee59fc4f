// Stand-in for the Baidu map SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom, applied by
 * BaiduMap to its current status.
 */
public final class MapStatusUpdate {

	final LatLng target;
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus current) {
		return new MapStatus(target != null ? target : current.target,
				Float.isNaN(zoom) ? current.zoom : zoom);
	}
}
