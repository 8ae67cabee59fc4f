// Stand-in for the Baidu map SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: how the map shows the user's position
 * (a custom icon, or a dot when the icon is null).
 */
public final class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	final BitmapDescriptor customMarker;

	/** The stand-in draws no heading, so mode and enableDirection change nothing. */
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.customMarker = customMarker;
	}
}
