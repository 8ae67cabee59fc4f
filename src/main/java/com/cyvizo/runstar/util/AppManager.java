/*
 * Creates one AppManager on the first getInstance call, and synchronized makes concurrent first
 * calls share it.
 */
package com.cyvizo.runstar.util;

/**
 * The app's single manager instance.
 */
public class AppManager {
	private static AppManager instance;

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}
}
