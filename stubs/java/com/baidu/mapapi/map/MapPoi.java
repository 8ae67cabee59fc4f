// Stand-in for the Baidu map SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapPoi: a labelled place of the base map. The stand-in map has
 * no base map, so no tap ever hits one and nothing makes it.
 */
public final class MapPoi {

	private MapPoi() {
	}
}
