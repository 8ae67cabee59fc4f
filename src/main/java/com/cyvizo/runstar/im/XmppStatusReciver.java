/*
 * Forwards the broadcast's integer extra "action", or -1 when it is missing, to the
 * StatusDispatcher singleton's dispatch.
 */
package com.cyvizo.runstar.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class XmppStatusReciver extends BroadcastReceiver {
	private static final String TAG = XmppStatusReciver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		int status = intent.getIntExtra("action", -1);
		StatusDispatcher.getInstance().dispatch(status);
	}

}
