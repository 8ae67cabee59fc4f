/*
 * Application subclass whose onCreate only calls the superclass, adding no startup work.
 */
package com.cyvizo.runstar.im;

import android.app.Application;

public class ZIMApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
