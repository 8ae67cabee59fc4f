package com.cyvizo.runstar.im.helper;

import com.cyvizo.runstar.util.LogUtil;

/**
 * Log of the chat part, on top of the app's LogUtil. DEBUG also switches on the XMPP connection's
 * debugger.
 */
public class AppLog {
	private static final String TAG = "AppLog";

	/** Log switch of the XMPP traffic (Smack debugger). */
	public static boolean DEBUG = false;

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		LogUtil.logDebug(tag, msg);
	}

	public static void log(String tag, String msg, Throwable e) {
		LogUtil.logThrowable(tag, msg, e);
	}

	public static void logThrowable(String tag, String msg, Throwable e) {
		LogUtil.logThrowable(tag, msg, e);
	}

	public static void info(String tag, String msg) {
		LogUtil.logDebug(tag, msg);
	}
}
