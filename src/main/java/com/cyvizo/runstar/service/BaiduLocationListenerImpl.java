/*
 * Receives Baidu location fixes for a LocationHelper. The first fix is saved and stops the client,
 * every fix goes to the callback, and a null fix counts as a failure.
 */
package com.cyvizo.runstar.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class BaiduLocationListenerImpl implements BDLocationListener {
	final LocationHelper owner;

	BaiduLocationListenerImpl(LocationHelper svc) {
		super();
		owner = svc;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation != null) {
			// Only this listener changes firstFix, and only to false, so fixes after the first are
			// forwarded without being saved.
			if (owner.firstFix) { // 只收到第一次定位，以确定当前城市。
				owner.firstFix = false;
				owner.saveLocation(bdLocation);
				owner.stop();
			}
			if (owner.callback != null) {
				owner.callback.onLocationReceived(bdLocation);
			}
		} else {
			owner.stop();
			owner.notifyFailure();
		}
	}
}
