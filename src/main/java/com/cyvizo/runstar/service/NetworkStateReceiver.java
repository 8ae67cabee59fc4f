/*
 * Tracks connectivity for NetworkStateService. On each connectivity-change broadcast it refreshes
 * the service's networkInfo and isConnected, then rebroadcasts the service's stateIntent with an
 * isConnected extra.
 */
package com.cyvizo.runstar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvizo.runstar.util.LogUtil;

class NetworkStateReceiver extends BroadcastReceiver {
	final NetworkStateService service;

	NetworkStateReceiver(NetworkStateService svc) {
		super();
		service = svc;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// Without a ConnectivityManager, the last stored networkInfo is reused.
			if (service.connectivityManager != null) {
				service.networkInfo = service.connectivityManager.getActiveNetworkInfo();
			}
			// ConnectivityManager.CONNECTIVITY_ACTION为系统现成值，这个事件系统会自动发送出来
			if (service.networkInfo != null && service.networkInfo.isAvailable()) {
				LogUtil.logError(NetworkStateService.TAG, "网络连接正常！");
				// 此时isConnected值为true
				service.isConnected = true;

			} else {
				// 此时isConnected值为false
				LogUtil.logError(NetworkStateService.TAG, "网络异常，请检查网络连接！");
				service.isConnected = false;
			}
			// 广播网络状态变化
			service.stateIntent.putExtra("isConnected", service.isConnected);
			service.sendBroadcast(service.stateIntent);
		}
	}
}
