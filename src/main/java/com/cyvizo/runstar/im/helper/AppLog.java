package com.cyvizo.runstar.im.helper;

import android.util.Log;

/**
 * Log of the chat part. DEBUG also switches on the XMPP connection's debugger.
 */
public class AppLog {
	private static final String TAG = "AppLog";

	/** Log switch of the XMPP traffic (Smack debugger). */
	public static boolean DEBUG = false;

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (msg != null) {
			Log.d(tag, msg);
		}
	}

	public static void log(String tag, String msg, Throwable e) {
		if (msg != null) {
			Log.d(tag, msg, e);
		}
	}

	public static void logThrowable(String tag, String msg, Throwable e) {
		if (msg != null) {
			Log.e(tag, msg, e);
		}
	}

	public static void info(String tag, String msg) {
		if (msg != null) {
			Log.i(tag, msg);
		}
	}
}
