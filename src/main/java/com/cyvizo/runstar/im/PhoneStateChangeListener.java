/*
 * Reconnects chat when mobile data returns: the telephony system calls
 * onDataConnectionStateChanged, which logs every state and may ask the service's IM handler to
 * connect.
 */
package com.cyvizo.runstar.im;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.im.service.CoreService;

/**
 * Mobile data state: when data comes back while the logged-in user's connection is down, the
 * service connects again.
 */
public class PhoneStateChangeListener extends PhoneStateListener {
	private static final String TAG = PhoneStateChangeListener.class.getName();
	private final CoreService coreService;

	public PhoneStateChangeListener(CoreService coreService) {
		this.coreService = coreService;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		super.onDataConnectionStateChanged(state);
		AppLog.log(TAG, "onDataConnectionStateChanged()... state=" + state);
		// Connects only on DATA_CONNECTED while the service runs, a handler exists and it is not
		// already connected; other states, such as disconnected or suspended, do nothing.
		if (state == TelephonyManager.DATA_CONNECTED && CoreService.running
				&& coreService.getIMHandler() != null
				&& !coreService.getIMHandler().isConnected()) {
			coreService.getIMHandler().connect();
		}
	}
}
