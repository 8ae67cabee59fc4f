// Stand-in for the ShareSDK, which cannot be had here (README, "Stand-ins" / "Servers").
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's ShareSDK: the stand-in shares through Android's own share sheet, which
 * needs no platform keys or set-up, so initialising does nothing.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
