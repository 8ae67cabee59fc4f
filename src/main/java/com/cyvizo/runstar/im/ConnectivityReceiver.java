/*
 * Reacts to connectivity broadcasts for a CoreService: it asks ConnectivityManager for the active
 * network, logs when that network is connected, and when there is no active network tells the
 * service's IM handler to handle the loss.
 */
package com.cyvizo.runstar.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.im.service.CoreService;

public class ConnectivityReceiver extends BroadcastReceiver {

	private String TAG = "com.cyvizo.runstar.im.ConnectivityReceiver";

	private final CoreService coreService;

	public ConnectivityReceiver(CoreService xmppService) {
		coreService = xmppService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.log(TAG, "ConnectivityReceiver.onReceive()...", null);
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// A null NetworkInfo means no active network at all; a present but disconnected network
		// falls through with no action.
		if (networkInfo != null) {
			if (networkInfo.isConnected()) {
				Log.i(TAG, "Network connected");
				if ((coreService.getIMHandler() != null)&&(!coreService.getIMHandler().isConnected())&&(coreService.getTaskCounter().taskCount>0)) {
				}

			}
		} else {

			Log.e(TAG, "Network unavailable");
			coreService.getIMHandler().handleNetworkLost();
		}
	}
}
