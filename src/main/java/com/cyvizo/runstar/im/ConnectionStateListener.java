/*
 * Turns Smack connection events into numeric status broadcasts through
 * XmppManager.broadcastStatus, with one code per event. When the connection closes on an error,
 * the exception message picks the outcome: a stream conflict and any other message containing the
 * IQ error type each get their own code. A null message, or one without that type, broadcasts
 * nothing and disconnects the connection if it is still connected.
 */
package com.cyvizo.runstar.im;

import com.cyvizo.runstar.im.helper.AppLog;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.packet.IQ;

/**
 * 监听XMPPConnection的状态，处理各种逻辑
 * 
 */
public class ConnectionStateListener implements ConnectionListener {

	private final XmppManager manager;

	public ConnectionStateListener(XmppManager manager) {
		this.manager = manager;
	}

	@Override
	public void connectionClosed() {
		manager.broadcastStatus(2013);
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		String message = e.getMessage();
		AppLog.log("PersistentConnectionListener", String.valueOf(message),null);
		if (message != null && message.contains(IQ.Type.ERROR.toString())) {

			// Only this exact text counts as a conflict; any other error-type message gets the
			// general error code.
			if (message.equals("stream:error (conflict)")) {
				manager.broadcastStatus(2014);
			} else {
				manager.broadcastStatus(2015);
			}
		} else if (manager.getConnection() != null && manager.getConnection().isConnected()) {
			manager.getConnection().disconnect();
		}

	}

	@Override
	public void reconnectingIn(int seconds) {
		manager.broadcastStatus(2009);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		manager.broadcastStatus(2011);
	}

	@Override
	public void reconnectionSuccessful() {
		manager.broadcastStatus(2012);
	}

}
