// Stand-in for the Baidu navigation SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK's BaiduNaviManager. The SDK's native guidance engine is not
 * rebuilt: init reports success on the main thread, and launchNavigator, given a start and an end,
 * keeps the route for BNRouteGuideManager and tells the listener to open the guidance screen (or
 * that planning failed, for fewer than two points).
 */
public class BaiduNaviManager {

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initSuccess();

		void initStart();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private static BaiduNaviManager instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean initialised;
	List<BNRoutePlanNode> route = new ArrayList<BNRoutePlanNode>();

	public static synchronized BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	/** No native library is loaded by the stand-in. */
	public void setNativeLibraryPath(String path) {
	}

	/** ttsCallback (the SDK's outer speech player) is not used: the stand-in speaks no guidance. */
	public void init(Activity activity, String sdcardRoot, String appFolderName, final NaviInitListener listener,
			Object ttsCallback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.initStart();
				listener.onAuthResult(0, "");
				initialised = true;
				listener.initSuccess();
			}
		});
	}

	public boolean isNaviSoLoadSuccess() {
		return initialised;
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int strategy, boolean realNavi,
			final RoutePlanListener listener) {
		final boolean planned = nodes != null && nodes.size() >= 2 && !nodes.contains(null);
		if (planned) {
			route = new ArrayList<BNRoutePlanNode>(nodes);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (planned) {
					listener.onJumpToNavigator();
				} else {
					listener.onRoutePlanFailed();
				}
			}
		});
		return planned;
	}
}
