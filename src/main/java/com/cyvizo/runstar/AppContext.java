package com.cyvizo.runstar;

import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.util.ToastUtils;

/**
 * State of the running app: whether the network is up and the user is logged in, and the title
 * bar and toast shared by the current screen.
 */
public class AppContext {
	private static AppContext instance;
	private static boolean networkAvailable = true;

	public static TitleBarEntity titleBarEntity;
	/** The app's toast, set when the app starts. */
	public static ToastUtils toastHelper;

	private AppContext() {
	}

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	/**
	 * Logged in while the chat service holds the user's session.
	 */
	public boolean isLoggedIn() {
		return CoreService.running;
	}

	public static void setNetworkAvailable(boolean available) {
		networkAvailable = available;
	}

	/**
	 * The main screen is gone: the state shared by the screens is dropped (the app's toast
	 * stays).
	 */
	public static synchronized void release() {
		instance = null;
		titleBarEntity = null;
		networkAvailable = true;
	}
}
