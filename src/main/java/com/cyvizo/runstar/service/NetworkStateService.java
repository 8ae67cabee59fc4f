package com.cyvizo.runstar.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

/**
 * Started by the action ActivityNavigator.networkStateServiceClassName (this class's name) with the
 * app's package. Its NetworkStateReceiver broadcasts each connectivity change under the same action
 * with the boolean extra "isConnected", which BaseContextHelper's receivers hand to the screens.
 */
public class NetworkStateService extends Service {
	static String TAG = NetworkStateService.class.getSimpleName();
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;
	boolean isConnected;
	Intent stateIntent;
	private NetworkStateReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// The broadcast action is the class name, the value of ActivityNavigator.networkStateServiceClassName.
		stateIntent = new Intent(NetworkStateService.class.getName());
		stateIntent.setPackage(getPackageName());
		receiver = new NetworkStateReceiver(this);
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
