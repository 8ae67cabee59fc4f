package com.cyvizo.runstar.im;

/**
 * Passes the XMPP connection status broadcast on to the registered chat screens.
 */
public class StatusDispatcher {
	private static StatusDispatcher instance;

	private StatusDispatcher() {
	}

	public static synchronized StatusDispatcher getInstance() {
		if (instance == null) {
			instance = new StatusDispatcher();
		}
		return instance;
	}

	public void dispatch(int status) {
		ImEventManager.getInstance().notifyEvent(status);
	}
}
