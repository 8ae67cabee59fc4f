/*
 * Thin wrappers over android.util.Log that write only when ServerConfig.debuggable is true and the
 * message is non-null. shouldLog returns the negation of that flag, and every method logs on
 * !shouldLog().
 */
package com.cyvizo.runstar.util;

import android.annotation.SuppressLint;
import android.util.Log;

public class LogUtil {
	/**
	 * Used only by logInfo; the other methods take their tag from the parameter, which hides this
	 * field.
	 */
	private static final String tag = LogUtil.class.getName();

	public static void logInfo(String msg) {
		if (!shouldLog() && msg != null) {
			Log.i(tag, msg);
		}
	}
	public static void logDebug(String tag, String msg) {
		if (!shouldLog() && msg != null) {
			Log.d(tag, msg);
		}
	}
	public static void logError(String tag, String msg) {
		if (!shouldLog() && msg != null) {
			Log.e(tag, msg);
		}
	}
	public static void logVerbose(String tag, String msg) {
		if (!shouldLog() && msg != null) {
			Log.v(tag, msg);
		}
	}
	public static void logException(String tag, String msg, Exception e) {
		if (!shouldLog() && msg != null) {
			Log.e(tag, msg, e);
		}
	}
	public static void logThrowable(String tag, String msg, Throwable e) {
		if (!shouldLog() && msg != null) {
			Log.e(tag, msg, e);
		}
	}

	/**
	 * Returns true when debuggable is false, which makes every log call above skip output.
	 */
	@SuppressLint("DefaultLocale")
	private static boolean shouldLog() {
		return !ServerConfig.debuggable;
	}
}
