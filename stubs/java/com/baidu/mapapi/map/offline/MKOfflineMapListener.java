// Stand-in for the Baidu offline map SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the Baidu map SDK's MKOfflineMapListener: told of changes to offline map records
 * (type MKOfflineMap.TYPE_*, state the city id of the record that changed).
 */
public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
