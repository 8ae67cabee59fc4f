// Stand-in for the Baidu offline map SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MKOLUpdateElement: the download record of one city's offline
 * map, its progress in percent (100 = downloaded), whether a newer map exists, and the city's
 * centre.
 */
public class MKOLUpdateElement {

	public int cityID;
	public String cityName;
	public int ratio;
	public boolean update;
	public LatLng geoPt;
}
