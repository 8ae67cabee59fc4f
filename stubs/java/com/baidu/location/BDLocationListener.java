// Stand-in for the Baidu location SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener: receives each position LocationClient
 * finds, or null when it finds none.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
