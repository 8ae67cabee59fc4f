// Stand-in for the Baidu navigation SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK's BNRouteGuideManager. The guidance renderer is not
 * rebuilt: the guidance view is a plain text view naming the planned route's points, and back
 * ends guidance through the listener.
 */
public class BNRouteGuideManager {

	public interface OnNavigationListener {
		void onNaviGuideEnd();

		void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
	}

	/** A point with an icon for the SDK's guidance map; the plain guidance view has no map to show it on. */
	public static class CustomizedLayerItem {
		public CustomizedLayerItem(double longitude, double latitude, BNRoutePlanNode.CoordinateType coordinateType,
				Drawable icon, int alignType) {
		}
	}

	private static BNRouteGuideManager instance;

	private OnNavigationListener listener;

	public static synchronized BNRouteGuideManager getInstance() {
		if (instance == null) {
			instance = new BNRouteGuideManager();
		}
		return instance;
	}

	public View onCreate(Activity activity, OnNavigationListener listener) {
		this.listener = listener;
		StringBuilder text = new StringBuilder();
		for (BNRoutePlanNode node : BaiduNaviManager.getInstance().route) {
			if (text.length() > 0) {
				text.append("\n↓\n");
			}
			text.append(node.name != null ? node.name
					: node.getLatitude() + "," + node.getLongitude());
		}
		TextView view = new TextView(activity);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setTextSize(20);
		view.setText(text);
		return view;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
		listener = null;
	}

	/** Back ends guidance: the listener is told, and it closes the screen. */
	public boolean onBackPressed(boolean isLastPage) {
		if (listener != null) {
			listener.onNaviGuideEnd();
		}
		return true;
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	/** The custom layer belongs to the guidance map, which the stand-in does not draw. */
	public void setCustomizedLayerItems(List<CustomizedLayerItem> items) {
	}

	public void showCustomizedLayer(boolean show) {
	}
}
