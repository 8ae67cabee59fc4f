// Stand-in for the Baidu map SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BaiduMapOptions: the status a MapView built in code starts with.
 */
public final class BaiduMapOptions {

	MapStatus mapStatus;

	public BaiduMapOptions() {
	}

	public BaiduMapOptions mapStatus(MapStatus status) {
		this.mapStatus = status;
		return this;
	}
}
