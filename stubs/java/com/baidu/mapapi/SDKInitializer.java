// Stand-in for the Baidu map SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer: the SDK's native engine is not rebuilt (the map
 * stand-in draws with Android alone), so initialising has nothing to start and does no harm.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
