/*
 * Retries the XMPP connection in the background until the thread is interrupted, waiting longer as
 * attempts accumulate. Each pass that finds the connection unauthenticated sleeps, calls
 * manager.connect and counts the attempt. An interruption ends the loop and posts a reconnection
 * failure to the manager's handler.
 */
package com.cyvizo.runstar.im;

import android.util.Log;

public class ReconnectThread extends Thread {

	final XmppManager manager;
	private int retryCount;
	private static final String logTag = ReconnectThread.class.getName();

	public ReconnectThread(XmppManager manager) {
		this.manager = manager;
		this.retryCount = 0;
	}

	public void run() {
		try {
			while (!isInterrupted()) {
				if (!manager.getConnection().isAuthenticated()) {
					Log.d(logTag, "Trying to reconnect in " + getDelaySeconds() + " seconds");

					Thread.sleep(getDelaySeconds() * 1000L);

					manager.connect();

					retryCount++;
				}
			}
		} catch (InterruptedException e) {
			manager.getHandler().post(new ReconnectFailedRunnable(this, e));
		}
	}

	/** 获取延迟时间 */
	private int getDelaySeconds() {
		// Attempts 0–7 wait 10 s, 8–13 wait 60 s, 14–20 wait 300 s, and any later attempt waits
		// 600 s. For example, retryCount 9 gives 60.
		return retryCount > 20 ? 600 : (retryCount > 13 ? 300 : (retryCount > 7 ? 60 : 10));
	}

}
