// Stand-in for the Baidu offline map SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the Baidu map SDK's MKOLSearchRecord: a city whose offline map can be downloaded,
 * with its packed size in bytes.
 */
public class MKOLSearchRecord {

	public int cityID;
	public String cityName;
	public int size;
}
